/*
 * Holds the response code, plus the server path and git value read from ext.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public class ServerSwitchResult {
	public String serverPath;
	public int git;
	public int code;
	final ServerSwitchRequest owner;

	public ServerSwitchResult(ServerSwitchRequest owner) {
		this.owner = owner;
	}
}
