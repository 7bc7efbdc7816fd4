/*
 * Declares one method that takes a string and returns a string.
 */
package in.co.welretix.cms.interfaces;

public interface SetUpToolbar {
	public String setUpToolbar(String s);

}
