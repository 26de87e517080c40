/*
 * Declares a class with no members beyond the default constructor.
 */
package zenlavia.com.playday.ext;

public class GooglePurchasingManager {
}
