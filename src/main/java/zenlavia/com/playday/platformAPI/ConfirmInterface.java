/*
 * One-method action that MixFuncUtil's networkConfirm and confirmMigrate take as their confirm
 * handler.
 */
package zenlavia.com.playday.platformAPI;

public interface ConfirmInterface {
	public void confirm();
}
