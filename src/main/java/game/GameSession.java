package game;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import unnamed.GameUtils;

/**
 * Keeps the local top five in the record store and, as a form, sends a score with the player's
 * name, e-mail and country to the score server, then hands back to the canvas.
 */
public class GameSession extends Form implements CommandListener, Runnable {
	/** The saved record, as GameMIDlet.startApp parses it; null while none is saved. */
	static String input;

	static final String SUBMIT_URL = "http://www.scores.example/backend/submitscore.asp";

	private final GameMIDlet midlet;
	final TextField nameField = new TextField("Name", "", 20, TextField.ANY);
	final TextField emailField = new TextField("E-mail", "", 40, TextField.EMAILADDR);
	final StringItem message = new StringItem("", "");
	final Command sendCommand = new Command("Send", Command.OK, 1);
	final Command backCommand = new Command("Back", Command.BACK, 2);
	private int score;
	/** Where prepare placed the score among midlet.scores; -1 while it is not among them. */
	private int place;

	public GameSession(GameMIDlet midlet) {
		super("Submit Score");
		this.midlet = midlet;
		append(nameField);
		append(emailField);
		append(message);
		addCommand(sendCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	/** Reads the saved record into input. */
	static void load() {
		input = null;
		try {
			RecordStore store = RecordStore.openRecordStore(GameUtils.gameName, true);
			if (store.getNumRecords() > 0)
				input = new String(store.getRecord(1));
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("load: " + e);
		}
	}

	/**
	 * Places the score among midlet.scores, highest first, five kept. With submit the form is
	 * made ready to send it.
	 */
	void prepare(boolean submit, int score) {
		this.score = score;
		place = -1;
		for (int i = 0; i < midlet.scores.length; i++) {
			if (score > midlet.scores[i]) {
				for (int j = midlet.scores.length - 1; j > i; j--) {
					midlet.scores[j] = midlet.scores[j - 1];
					midlet.labels[j] = midlet.labels[j - 1];
				}
				midlet.scores[i] = score;
				midlet.labels[i] = midlet.playerName == null || midlet.playerName.length() == 0 ? "Player" : midlet.playerName;
				place = i;
				break;
			}
		}
		if (submit) {
			nameField.setString(text(midlet.playerName));
			emailField.setString(text(midlet.playerEmail));
			message.setText("Score: " + score);
		}
	}

	/** The record: five name/score pairs, player name, e-mail and country, each ended by its separator. */
	String record() {
		String[] ends = {"@", "/", "*", "~", "^", "(", ")", "!", "#", "%"};
		StringBuffer record = new StringBuffer();
		for (int i = 0; i < 5; i++)
			record.append(midlet.labels[i]).append(ends[2 * i]).append(midlet.scores[i]).append(ends[2 * i + 1]);
		record.append(text(midlet.playerName)).append('&').append(text(midlet.playerEmail)).append('$')
				.append(text(midlet.country)).append('+');
		return record.toString();
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	/** Writes the record to the record store. */
	void save() {
		try {
			String record = record();
			byte[] data = record.getBytes();
			RecordStore store = RecordStore.openRecordStore(GameUtils.gameName, true);
			if (store.getNumRecords() > 0)
				store.setRecord(1, data, 0, data.length);
			else
				store.addRecord(data, 0, data.length);
			store.closeRecordStore();
			input = record;
		} catch (Exception e) {
			System.out.println("save: " + e);
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == backCommand) {
			save();
			midlet.canvas.showMainMenu();
		} else if (command == sendCommand) {
			midlet.playerName = nameField.getString();
			midlet.playerEmail = emailField.getString();
			if (place >= 0 && midlet.playerName.length() > 0)
				midlet.labels[place] = midlet.playerName;
			message.setText("Sending...");
			new Thread(this).start();
		}
	}

	/** Sends the score; on success saves and returns to the menu, else reports the failure. */
	public void run() {
		if (send()) {
			save();
			midlet.canvas.showMainMenu();
		} else {
			message.setText("Could not send the score. Try again or go back.");
		}
	}

	boolean send() {
		HttpConnection connection = null;
		try {
			String url = SUBMIT_URL + "?game=" + encode(GameUtils.gameName) + "&name=" + encode(midlet.playerName)
					+ "&email=" + encode(midlet.playerEmail) + "&country=" + encode(midlet.country) + "&score=" + score;
			connection = (HttpConnection) Connector.open(url);
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				return false;
			InputStream in = connection.openInputStream();
			while (in.read() != -1)
				;
			in.close();
			return true;
		} catch (Exception e) {
			System.out.println("send: " + e);
			return false;
		} finally {
			try {
				if (connection != null)
					connection.close();
			} catch (Exception e) {
			}
		}
	}

	/** Percent-encodes a query value. */
	static String encode(String value) {
		StringBuffer encoded = new StringBuffer();
		String hex = "0123456789ABCDEF";
		byte[] bytes = text(value).getBytes();
		for (int i = 0; i < bytes.length; i++) {
			int c = bytes[i] & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_')
				encoded.append((char) c);
			else
				encoded.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 15));
		}
		return encoded.toString();
	}
}
