/*
 * Holds a list of countries grouped by initial letter and paints a picker for them: a bar of
 * letters across the top and, below it, the countries for the selected letter. letterIndex picks
 * both the raised letter and the row of countries, and countryIndex picks the highlighted country.
 * paint only reads these two indices, so whatever moves the selection sets them and the next paint
 * shows the result.
 */
package game;

import javax.microedition.lcdui.Graphics;

import unnamed.GameUtils;

final class CountryPicker {

	/**
	 * Indexes letters and countries directly, so it must stay within 0 to 25.
	 */
	int letterIndex;
	/**
	 * Only compared with each country's position, so a value past the row's length highlights
	 * nothing.
	 */
	int countryIndex;
	String countries[][];
	private String[] letters;
	final GameCanvas owner;

	CountryPicker(GameCanvas ownerCanvas) {
		owner = ownerCanvas;
		letterIndex = 0;
		countryIndex = 0;

		letters = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

		// One row per letter, in the same order as letters, and each row ends in "other"; the rows
		// for w and x hold only "other".
		countries = new String[][]{{"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan","other"},
								{"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria","other"},
                					{"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic","other"},
							{"Denmark","other"},
							{"Ecuador", "Egypt", "Estonia","Ethiopia","other"}, 
							{"Finland", "France","other"}, {"Germany", "Ghana", "Greece","other"},
							{"Hungary","other"},
							{"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy","other"},
							{"Jamaica", "Japan", "Jordan","other"},							
							{"Kazakhstan", "Kenya", "Kuwait","other"}, 
							{"Latvia", "Lebanon", "Libya", "Lithuania","other"},
							{"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco","other"},
							{"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway","other"},
							{"Oman","other"},
                					{"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal","other"},
                					{"Qatar","other"},
							{"Romania", "Russia","other"},
                              			{"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria","other"}, 
                                      		{"Tanzania", "Thailand","Turkey","other"}, 
							{"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States","Uruguay","other"},
                					{"Venezuela", "Vietnam","other"}, 
							{"other"}, 
							{"other"}, 
							{"Yemen","other"},
                					{"Zambia", "Zimbabwe","other"}
							};

		GameUtils.loadImage("/t/bNT");

	}

	final void paint(Graphics g) {

		GameCanvas.textFont.drawString(g, "SELECT YOUR COUNTRY", GameUtils.screenWidth / 2, 65,Graphics.HCENTER | Graphics.TOP);
		// Only 15 letter slots fit, 10 pixels apart starting 75 pixels left of centre, and the
		// selected letter sits at y 78, two pixels above the rest; when letterIndex is 20 the
		// slots show entries 6 to 20, 'g' to 'u'.
		for (int i = 0; i < 15; i++) {
			if (letterIndex < 15) {
				if (i == letterIndex) {
					GameUtils.smallFont.drawString(letters[i], GameUtils.screenWidth / 2- 75 + i * 10, 78,Graphics.HCENTER | Graphics.TOP);
				} else {
					GameUtils.smallFont.drawString(letters[i], (GameUtils.screenWidth / 2 - 75) + i * 10,80, Graphics.HCENTER | Graphics.TOP);
				}
			} else {
				// letter bar scrolls so the selected letter stays in the last slot, raised like the
				// selected letter above
				GameUtils.smallFont.drawString(letters[i + (letterIndex - 14)],(GameUtils.screenWidth / 2 - 75) + i * 10, i == 14 ? 78 : 80,Graphics.HCENTER | Graphics.TOP);
			}
		}

		// Countries are spaced 10 pixels apart from y 97 (22+20+5+40+10), and the highlighted one
		// is lifted two pixels, so index 2 is drawn at 115 instead of 117.
		int noOfCountries = countries[letterIndex].length;
		for (int i = 0; i < noOfCountries; i++) {

			if (i == countryIndex) {
				GameUtils.smallFont.drawString(countries[letterIndex][i], GameUtils.screenWidth / 2,22 + i * 10 + 20 + 5 + 40 - 2 + 10,Graphics.HCENTER | Graphics.TOP);
			} else {
				GameUtils.smallFont.drawString(countries[letterIndex][i], GameUtils.screenWidth / 2,22 + i * 10 + 20 + 5 + 40+ 10, Graphics.HCENTER| Graphics.TOP);
			}
		}

	}

}
