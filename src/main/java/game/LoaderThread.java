package game;

/**
 * Fetches the global scorecard off the paint thread: builds the popup, gives it its score
 * buffers and the fetched names. The canvas shows the popup once it reports fetchDone.
 */
final class LoaderThread extends Thread {
	private final GameCanvas canvas;

	LoaderThread(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		ScoreCanvas popup = new ScoreCanvas(canvas.midlet, canvas.menuModel);
		popup.scores = new StringBuffer[100];
		for (int i = 0; i < popup.scores.length; i++)
			popup.scores[i] = new StringBuffer();
		popup.names = popup.fetchScores();
		canvas.popup = popup;
	}
}
