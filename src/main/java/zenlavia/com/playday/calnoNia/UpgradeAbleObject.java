/*
 * Lets an object be asked to show its upgrade menu.
 */
package zenlavia.com.playday.calnoNia;

public interface UpgradeAbleObject {
	public void showUpGradeMenu();
}
