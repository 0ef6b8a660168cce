// Stand-in for Google Play billing's result (google.play.iap.utils), which the game supplies.
package google.play.iap.utils;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		// Keeps the message as given, whereas the real class appends a response description.
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
