/*
 * Draws a country picker on a black 240x320 screen: a title, a strip of letters with the current
 * one highlighted, arrows on both sides, and the country names filed under that letter. It also
 * moves the selection when keys arrive. init fills the tables and must run before paint or onKey.
 * letterIndex picks the letter and itemIndex the name inside it; paint reads both and onKey
 * changes them. Choosing a name stores it in model.sceneManager.country, calls confirm, then drops
 * the tables through release.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renders the country selection screen with alphabet and country list.
 */
final class GameRenderer {
	Image[] images;
	
	String[] alphabet;
	/**
	 * There is one row per entry of alphabet, in the same order, so countries[letterIndex] holds
	 * the names shown under alphabet[letterIndex]. Every row ends with "other", so no row is
	 * empty.
	 */
	String[][] countries;
	
	Game model;
	
	/**
	 * letterIndex stays in 0..25 and itemIndex inside the current row. onKey resets itemIndex to
	 * 0 on every letter change because rows differ in length.
	 */
	int letterIndex = 0, itemIndex = 0;
	final void init(Game m) {
		model = m;
		
		// alphabet
		alphabet = new String[]{"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z",};
		
		// countries
		countries = new String[][] {
				
			// a
			{"O'zbekiston", "Argentina", "Armenia", "Australia" , "Austria", "Azerbaijan", "other"},
			// b
			{"Bahrain", "Bangladesh" , "Belgium" , "Bolivia", "Bosnia", "Botswana" , "Brazil" , "Brunei" , "Bulgaria", "other"},
			// c
			{"Cambodia", "Canada" , "Chile" , "China" , "Colombia" , "Croatia" , "Cuba" , "Cyprus" , "Czech Republic", "other"}, 
			// d
			{"Denmark", "other"}, 
			// e
			{"Ecuador" , "Egypt" , "Estonia" , "Ethiopia", "other"}, 
			// f
			{"Finland", "France", "other"}, 
			// g
			{"Germany" , "Ghana" , "Greece" , "other"}, 
			// h
			{"Hong Kong" , "Hungary", "other"}, 
			//i
			{"India" , "Indonesia" , "Iran" , "Ireland" , "Israel" , "Italy", "other"},
			//j
			{"Jamaica", "Japan" , "Jordan", "other"},
			//k
			{"Kazakhstan" , "Kenya" , "Kuwait", "other"},
			//l
			{"Latvia" , "Lebanon" , "Libya", "Lithuania", "other"},
			//m
			{"Macao" , "Macedonia" , "Malaysia" , "Mauritius" , "Mexico" , "Morocco", "other"},
			//n
			{"Namibia" , "Nepal" , "Netherlands" , "New Zealand" , "Nigeria" , "Norway", "other"},
			//o
			{"Oman", "other"},
			//p
			{"Pakistan" , "Paraguay" , "Peru" , "Philippines" , "Poland", "Portugal", "other"},
			// q
			{"Qatar", "other"},
			// r
			{"Romania", "Russia", "other"}, 
			// s
			{"Saudi Arabia", "Serbia" , "Singapore" , "Slovakia" , "Slovenia" , "South Africa" , "Spain" , "Sri Lanka" , "Sweden" , "Switzerland" , "Syria", "other"}, 
			// t
			{"Taiwan" , "Tanzania" , "Thailand" , "Turkey", "other"}, 
			// u
			{"Uganda" , "Ukraine" , "United Arab Emirates" , "United Kingdom" , "United States" , "Uruguay", "other" }, 
			// v
			{"Venezuela" , "Vietnam", "other"}, 
			// w
			{"other"},
			// x
			{"other"},
			// y
			{"Yemen", "other"},
			// z
			{"Zambia" , "Zimbabwe", "other"},
			};
		
		images = new Image[2];
		// A failed load is ignored and leaves the matching slot null.
		try	{
			images[0] = Image.createImage("/text/p0.png");
			images[1] = Image.createImage("/text/p1.png");
		} catch (IOException e) {}
	}
	/**
	 * Runs after a country is chosen. init must run again before the next paint or onKey, since
	 * both read countries.
	 */
	private void release() {
		alphabet = null;
		countries = null;
		images = null;
		System.gc();
	}
	
	public final void paint(Graphics g, TextRenderer tr, Image font, Image chosenFont) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		
		tr.setFont(font, TextRenderer.FONT_WHITE_MEDIUM);
		tr.drawText(g, "Mamlakatni tanlang", 240/2, 10);
		
		// alphabet
		for (int i = 0; i < 15; i++){
			// Only 15 of the 26 letters fit, at x = 50 + 10*i. Up to index 14 ('o') the strip
			// shows a..o and highlights slot letterIndex. Past that it slides so the chosen
			// letter sits in the last slot: letterIndex 20 shows alphabet[6..20], g..u, with u
			// highlighted.
			if(letterIndex < 15){
				if(i == letterIndex){
					tr.setFont(chosenFont, TextRenderer.FONT_WHITE_MEDIUM);
					tr.drawText(g, alphabet[i], 18+i*(240/24)+32, 30);
				}
				else{
					tr.setFont(font, TextRenderer.FONT_WHITE_MEDIUM);
					tr.drawText(g, alphabet[i], 18+i*(240/24)+32, 30);
				}
			}
			else{
				if(i == (15-1)){
					tr.setFont(chosenFont, TextRenderer.FONT_WHITE_MEDIUM);
					tr.drawText(g, alphabet[i+(letterIndex - (15-1))], 18+i*(240/24)+32, 30);
				}
				else{
					tr.setFont(font, TextRenderer.FONT_WHITE_MEDIUM);
					tr.drawText(g, alphabet[i+(letterIndex - (15-1))], 18+i*(240/24)+32, 30);
				}
			}
		}
		// arrows
		drawArrow(g, 34, 29, 1);
		drawArrow(g, 200, 29, 0);
		
		//countries
		for (int i = 0; i < (countries[letterIndex].length); i++) {
			if(i == itemIndex)
				tr.setFont(chosenFont, TextRenderer.FONT_WHITE_MEDIUM);
			else
				tr.setFont(font, TextRenderer.FONT_WHITE_MEDIUM);
			
			// Names are centred and spaced 10 pixels apart from y = 50. The longest row, s with 12
			// names, ends at y = 160.
			tr.drawText(g, countries[letterIndex][i], 240/2, 50 + i*(320/32));
		}
	
	}
	/**
	 * Type 0 draws four columns shrinking from 8 to 2 pixels high, a triangle pointing right. Any
	 * other type makes them grow, pointing left.
	 */
	private static final void drawArrow(Graphics g, int x, int y, int type) {
		g.setColor(0xffffff);
		if(type==0) {
			// right
			g.drawLine(x, y, x, y+7);
			g.drawLine(x+1, y+1, x+1, y+6);
			g.drawLine(x+2, y+2, x+2, y+5);
			g.drawLine(x+3, y+3, x+3, y+4);
		} else {
			// left
			g.drawLine(x, y+3, x, y+4);
			g.drawLine(x+1, y+2, x+1, y+5);
			g.drawLine(x+2, y+1, x+2, y+6);
			g.drawLine(x+3, y, x+3, y+7);
		}
	}
	
	public final void onKey(int key) {
		switch(key) {
		case 2:
		case 11:// up
			// All moves wrap: names go from first to last and back, and letters go from 0 to 25
			// and back.
			if(itemIndex <= 0)
				itemIndex += (countries[letterIndex].length-1);
			else
				itemIndex--;
			break;
		case 8:
		case 12:// down
			if(itemIndex >= (countries[letterIndex].length-1))
				itemIndex = 0;
			else
				itemIndex++;
			break;
		case 4:
		case 13:// previous letter
			if(letterIndex <= 0)
				letterIndex += 25;
			else
				letterIndex--;
			itemIndex = 0;
			break;
		case 6:
		case 14:// next letter
			if(letterIndex >= 25)
				letterIndex = 0;
			else
				letterIndex++;
			itemIndex = 0;
			break;
			
		case 5:
		case 10:// to select country
			// The current row is read before release clears the tables.
			model.sceneManager.country = countries[letterIndex][itemIndex];
			model.sceneManager.confirm();
			release();
			break;
		}
	}
	
}
