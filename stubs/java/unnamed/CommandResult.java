// Stand-in for the Xiaomi MiPush SDK's MiPushCommandMessage (renamed CommandResult): the result of a command such as
// "register" (argument: the registration id), "set-alias", "set-account"; result code 0 = success.
package unnamed;

import java.io.Serializable;
import java.util.List;

public class CommandResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String command;
	private final List<String> arguments;
	private final long resultCode;

	public CommandResult(String command, List<String> arguments, long resultCode) {
		this.command = command;
		this.arguments = arguments;
		this.resultCode = resultCode;
	}

	public String getCommand() {
		return command;
	}

	public List<String> getArguments() {
		return arguments;
	}

	public long getResultCode() {
		return resultCode;
	}
}
