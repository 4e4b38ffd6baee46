package game;

import unnamed.GameUtils;

/**
 * Starts each round of the canvas: a new round on the game state, and the renderer's centre
 * image set to the picture that ends a round of this mode, so it is there when the round ends.
 */
final class LoadingScreen {
	final GameCanvas owner;

	LoadingScreen(GameCanvas owner) {
		this.owner = owner;
		reset();
	}

	void reset() {
		owner.gameState.newRound();
		owner.assets.centerImage = GameUtils.loadImage(owner.gameState.mode == 1 ? "/tgo" : "/mgo");
	}
}
