/**
 * Routes raw key codes to the screen the model is in. model.state picks the handler, and handlers
 * change model.state, app.screen and sounds to move between screens. Codes come in pairs per
 * action: 2/11 up, 8/12 down, 4/13 left, 6/14 right, 5/10 fire. bind must be called before
 * handleKey. cursor is one selection index shared by the main menu, in-game menu and level lists.
 */
final class KeyHandler {
	Game model;
	Renderer app;

	boolean soundOn = true;
	int cursor = 0;

	final void bind(Game m, Renderer c) {
		model = m;
		app = c;
	}

	public final void handleKey(int keyCode) {
		// dispatch by the model's current state
		switch (model.state) {
		case 4: 
			// During play, 16 or 18 toggles pause and returns at once, so it works while paused.
			// Every other key is dropped while paused.
			if(keyCode == 16 || keyCode == 18){
				model.paused = !model.paused;
				return;
			}
			if (!model.paused) {
				handleGameKey(keyCode);
				break;
			}else
				break;
		case 2:
			handleIntroKey(keyCode);
			break;
		case 3:
			handleMainMenuKey(keyCode);
			break;
		case 10:
			handleGameOverKey(keyCode);
			break;
		case 9:
			handleWinKey(keyCode);
			break;
		case 12:
			handleTotalScoreKey(keyCode);
			break;
		case 13:
			handleAddScoreKey(keyCode);
			break;
		case 15:
			handleWorldScoreKey(keyCode);
			break;
		case 7:
			handleGameMenuKey(keyCode);
			break;
		case 11:
			handleLevelKey(keyCode);
			break;
		// States 14 and 16 scroll the help text. Fire leaves 14 for the main menu, and leaves
		// 16 for level choice with cursor reset to 0.
		case 14:
			switch(keyCode){
			case 2:
			case 11:
				app.helpScreen.scrollUp();
				break;
			case 8:
			case 12:
				app.helpScreen.scrollDown();
				break;
			case 5:
			case 10:
				model.state = 3;
				app.screen = 3;
				break;
			}
			break;
		case 16:
			switch(keyCode){
			case 2:
			case 11:
				app.helpScreen.scrollUp();
				break;
			case 8:
			case 12:
				app.helpScreen.scrollDown();
				break;
			case 5:
			case 10:
				model.state = 11;
				cursor = 0;
				app.screen = 6;
				break;
			}
			break;
			
		case 17:
			app.countryPicker.onKey(keyCode);
			break;
		}
	}

	private void handleGameKey(int key) {
		//use soft keys
		if(key == 15 || key == 17)
			model.showGameMenu();
		
		switch (key) {
		case 2:
		case 11:
			// The grid cursor is kept in bounds: x in 0..cellStates.length-1 and y in
			// 0..cellStates[0].length-1.
			if(model.cursorY > 0)
				model.cursorY -= 1;
			break;
		case 8:
		case 12:
			if(model.cursorY < (model.cellStates[0].length-1))
				model.cursorY += 1;
			break;
		case 4:
		case 13:
			if(model.cursorX > 0)
				model.cursorX -= 1;
			break;
		case 6:
		case 14:
			if(model.cursorX < (model.cellStates.length-1))
				model.cursorX += 1;
			break;
		case 5:
		case 10:
			model.openCell(model.cursorX, model.cursorY);
			break;
		case 3:
			model.toggleFlag(model.cursorX, model.cursorY);
			break;
		}
	}

	private void handleIntroKey(int key) {
		switch (key) {
		case 5:
		case 10:
			model.showMainMenu();
			break;
		}
	}

	private void handleMainMenuKey(int keyCode) {
		switch (keyCode) {
		case 2:
		case 11:
			// Wraps over menuItems. With 7 items, up from 0 gives 6 and down from 6 gives 0.
			if (cursor <= 0)
				cursor += (model.menuItems.length - 1);
			else
				cursor--;
			break;
		case 8:
		case 12:
			if (cursor >= (model.menuItems.length - 1))
				cursor = 0;
			else
				cursor++;
			break;
		case 5:
		case 10:// use FIRE key
			switch (cursor) {
			case 0:
				model.openHelp();
				break;
			case 1:
				model.state = 14;
				app.helpScreen.showSection(4);
				app.screen = 9;
				break;
			case 2:// sound effects
				// Flips soundOn, rewrites the label in menuItems[2] and starts or stops sound 0 to
				// match.
				soundOn = !soundOn;
				if(soundOn) {
					model.menuItems[2] = "Ovoz yo'q";
					app.playSound(0);
				} else {
					model.menuItems[2] = "Ovoz bor";
					app.stopSound(0);
				}
				
				break;
			case 3:
				model.state = 14;
				app.screen = 10;
				break;
			case 4:
				model.state = 15;
				app.helpScreen.showSection(2);
				app.screen = 11;
				break;
			case 5:
				model.state = 14;
				app.helpScreen.showSection(1);
				app.screen = 9;
				break;
			case 6:// exit
				model.quit();
				break;
			}
			break;
		}
	}

	private void handleGameMenuKey(int key) {
		switch (key) {
		case 2:
		case 11:
			if (cursor <= 0)
				cursor += (model.menuItems.length - 1);
			else
				cursor--;
			break;
		case 8:
		case 12:
			if (cursor >= (model.menuItems.length - 1))
				cursor = 0;
			else
				cursor++;
			break;
		case 5:
		case 10:// use FIRE key
			
			switch (cursor) {
			case 0://resume
				model.resumeGame();
				break;
			case 1://help
				model.openHelp();
				break;
			case 2:
				model.showMainMenu();
				break;
			case 3://exit
				model.quit();
				break;
			}
			break;
		}
	}

	private void handleGameOverKey(int keyCode) {
		switch (keyCode) {
		case 5:
		case 10:
			model.showGameMenu();
			model.showMainMenu();
			break;
		}
	}

	private void handleWinKey(int key) {
		switch (key) {
		case 5:
		case 10:
			model.state = 12;
			app.screen = 7;
			break;
		}
	}
	
	private void handleTotalScoreKey(int key) {
		switch (key) {
		case 5:
		case 10:
			model.state = 13;
			app.screen = 8;
			app.helpScreen.showSection(3);
			break;
		}
	}
	
	private void handleAddScoreKey(int key) {
		// Both menu calls run for every key before the switch. Ha (15/17) then also calls
		// dispatchMenu(2) to add the score; Yo'q (16/18) and fire do nothing more.
		model.showGameMenu();
		model.showMainMenu();
		switch(key) {
		case 16:
		case 18:
			break;
		case 15:
		case 17:
			model.dispatchMenu(2);
			break;
		case 5:
		case 10:
			break;
		}
	}
	
	private void handleWorldScoreKey(int key) {
		switch(key) {
		case 5:
		case 10:
		case 15:
		case 17:
	
			// Fire or soft keys 15 and 17 call dispatchMenu(0). The second switch handles 16 and
			// 18 on its own.
			model.dispatchMenu(0);
			break;
		}
		
		switch (key) {
		case 16:
		case 18:// main menu
			model.state = 3;
			app.screen = 3;
			break;
		}
	}
	
	private void handleLevelKey(int key) {
		switch (key) {
		case 2:
		case 11:
			// Level choice wraps over 0..2 whatever menuItems holds, and the result is passed to
			// startLevel.
			if (cursor <= 0)
				cursor = 2;
			else
				cursor--;
			break;
		case 8:
		case 12:
			if (cursor >= 2)
				cursor = 0;
			else
				cursor++;
			break;
		case 5:
		case 10:// use FIRE key
			model.startLevel(cursor);
			break;
		}
	}
	
}
