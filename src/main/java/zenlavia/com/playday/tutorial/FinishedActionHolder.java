/*
 * Holds a single public array of string ids, null until assigned.
 */
package zenlavia.com.playday.tutorial;

public class FinishedActionHolder {


    public String[] ids;

    public FinishedActionHolder(){

    }
}
