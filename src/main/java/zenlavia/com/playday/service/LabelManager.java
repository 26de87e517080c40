/*
 * Supplies the game's text labels from four bitmap fonts held in the asset manager. setFont must
 * run after those fonts are loaded and before any draw or label call, since it fetches the fonts
 * and builds the seven shared labels that drawStr reuses by index. The getLabel family creates a
 * new label on each call, scaled from the fixed font size to the requested size. The static glyph
 * strings are built once when the class loads.
 */
package zenlavia.com.playday.service;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.ShadowLabel;

public class LabelManager {
	// this class contains fonts for screen independed graphic management.

	private FarmGame game;

	/**
	 * Indices into both globalLabels and globalLabelSize, so the two arrays must follow this
	 * order.
	 */
	public static final int CARTOON_FONT_24 = 0;
	public static final int CARTOON_FONT_24W = 1;
	public static final int CARTOON_FONT_24R = 2;
	public static final int CARTOON_FONT_36 = 3;
	public static final int CARTOON_FONT_36W = 4;
	public static final int CARTOON_FONT_36R = 5;
	public static final int CARTOON_FONT_36DOL = 6;

	/**
	 * Divisor for every font scale: a label requested at size 24 gets scale 24/33, about 0.727.
	 */
	public static final int fixFontSize = 33;

	public static final Color defaultColor = new Color(0.29f, 0.163f, 0.0f, 1);
	public static final Color c_4a2a00 = new Color(0.29f, 0.163f, 0.0f, 1);
	public static final Color c_613f03 = new Color(0.379f, 0.246f, 0.0117f, 1);
	public static final Color c_003600 = new Color(0.0f, 0.211f, 0.0f, 1);
	public static final Color c_e62e2e = new Color(0.9f, 0.18f, 0.18f, 1);
	public static final Color c_ff4723 = new Color(1.0f, 0.277f, 0.137f, 1);
	public static final Color c_262626 = new Color(0.148f, 0.148f, 0.148f, 1);

	/**
	 * Glyph sets that MyBitmapFontLoader passes to the font generator for languages whose letters
	 * FreeTypeFontGenerator.DEFAULT_CHARS lacks: the default set plus the Unicode blocks of the
	 * language, each given as a first and last code point.
	 */
	public static final String CHINESE_CHARS = glyphs(0x3000, 0x303F, 0x4E00, 0x9FFF, 0xFF00, 0xFFEF);
	public static final String SIMPLE_CHINESE_CHARS = glyphs(0x3000, 0x303F, 0x4E00, 0x9FFF, 0xFF00, 0xFFEF);
	public static final String JAPANESE_CHARS = glyphs(0x3000, 0x30FF, 0x4E00, 0x9FFF, 0xFF00, 0xFFEF);
	public static final String KOREAN_CHARS = glyphs(0x3000, 0x303F, 0x3130, 0x318F, 0xAC00, 0xD7A3);
	public static final String RUSSIAN_CHARS = glyphs(0x0400, 0x04FF);
	public static final String ARABIC_CHARS = glyphs(0x0600, 0x06FF, 0xFE70, 0xFEFF);
	public static final String THAI_CHARS = glyphs(0x0E00, 0x0E7F);
	public static final String VIET_CHARS = glyphs(0x0100, 0x01B0, 0x0300, 0x0323, 0x1EA0, 0x1EF9);

	/**
	 * Reads code points in pairs, first and last inclusive, and appends each as a char after the
	 * default set; glyphs(0x0E00, 0x0E7F) adds 128 characters. Arguments must come in pairs.
	 */
	private static String glyphs(int... ranges) {
		StringBuilder chars = new StringBuilder(FreeTypeFontGenerator.DEFAULT_CHARS);
		for (int i = 0; i < ranges.length; i += 2) {
			for (int c = ranges[i]; c <= ranges[i + 1]; c++)
				chars.append((char) c);
		}
		return chars.toString();
	}

	private ShadowLabel[] globalLabels;
	/**
	 * Per-index heights used only to raise drawStr's y by half the value.
	 */
	private int[] globalLabelSize = {24, 24, 24, 33, 33, 33, 33};

	private BitmapFont normalFont;
	private BitmapFont outDropFont;
	private BitmapFont combinedFont;
	private BitmapFont combinedOutDropFont;

	/**
	 * Asset keys under which setFont fetches the four fonts; each key carries its font size.
	 */
	public enum CustomLabelStyle {
		increase_normal_36("increase_normal_36.ttf", 36),
		increase_outdrop_36("increase_outdrop_36.ttf", 36),
		increase_combine_normal_24("increase_combine_normal.ttf", 24),
		increase_combine_outdrop_24("increase_combine_outdrop.ttf", 24);

		public final String assetKey;
		public final int fontSize;

		CustomLabelStyle(String assetKey, int fontSize) {
			this.assetKey = assetKey;
			this.fontSize = fontSize;
		}
	}

	public LabelManager(FarmGame game) {
		this.game = game;
	}

	public void releaseResource(){
	}

	/**
	 * Reuses the shared label at labelIndex, so each call overwrites the text and position of the
	 * last; y is raised by half the slot's size, e.g. CARTOON_FONT_36 with y 100 draws at 116.5,
	 * fully opaque.
	 */
	public void drawStr(String str, Batch batch, int labelIndex, float x, float y){
		globalLabels[labelIndex].setText(str);
		globalLabels[labelIndex].setPosition(x, y+globalLabelSize[labelIndex]*0.5f);
		globalLabels[labelIndex].draw(batch, 1f);
	}
	
	/**
	 * Same as the other drawStr, but alpha is passed to the label's draw as the parent alpha.
	 */
	public void drawStr(String str, Batch batch, float alpha, int labelIndex, float x, float y){
		globalLabels[labelIndex].setText(str);
		globalLabels[labelIndex].setPosition(x, y+globalLabelSize[labelIndex]*0.5f);
		globalLabels[labelIndex].draw(batch, alpha);
	}

	public BitmapFont getCombinedFont(){
		return combinedFont;
	}

	public ShadowLabel getCombinedFontLabel(int size, Color fontColor){
		ShadowLabel label = new ShadowLabel("", new LabelStyle(combinedFont, fontColor));
		label.setFontScale(size*1f/fixFontSize);
		label.setSize(0, 0);
		return label;
	}
	
	public OutlineLabel getCombinedFontOutlineLabel(int size, Color fontColor){
		OutlineLabel label = new OutlineLabel("", new LabelStyle(combinedOutDropFont, fontColor));
		label.setFontScale(size*1f/fixFontSize);
		label.setSize(0, 0);
		return label;
	}

	/**
	 * Uses defaultColor.
	 */
	public ShadowLabel getLabel(int size){
		return getLabel(size, defaultColor);
	}
	
	public ShadowLabel getLabel(int size, Color fontColor){
		ShadowLabel label = new ShadowLabel("", new LabelStyle(normalFont, fontColor));
		label.setFontScale(size*1f/fixFontSize);
		label.setSize(0, 0);
		return label;
	}

	/**
	 * Outline labels default to white.
	 */
	public OutlineLabel getOutlineLabel(int size){
		return getOutlineLabel(size, Color.WHITE);
	}

	public OutlineLabel getOutlineLabel(int size, Color fontColor){
		OutlineLabel label = new OutlineLabel("", new LabelStyle(outDropFont, fontColor));
		label.setFontScale(size*1f/fixFontSize);
		label.setSize(0, 0);
		return label;
	}

	/**
	 * AssetManager.get throws if a key has not finished loading, so the four fonts must be loaded
	 * first.
	 */
	public void setFont() {
		normalFont = game.getAssetManager().get(CustomLabelStyle.increase_normal_36.assetKey, BitmapFont.class);
		outDropFont = game.getAssetManager().get(CustomLabelStyle.increase_outdrop_36.assetKey, BitmapFont.class);
		combinedFont = game.getAssetManager().get(CustomLabelStyle.increase_combine_normal_24.assetKey, BitmapFont.class);
		combinedOutDropFont = game.getAssetManager().get(CustomLabelStyle.increase_combine_outdrop_24.assetKey, BitmapFont.class);

		// One slot per index constant; CARTOON_FONT_36DOL holds the only outline label, which fits
		// this array because OutlineLabel is a ShadowLabel subtype.
		globalLabels = new ShadowLabel[7];

		globalLabels[CARTOON_FONT_24] = getLabel(24, defaultColor);
		globalLabels[CARTOON_FONT_24W] = getLabel(24, Color.WHITE);
		globalLabels[CARTOON_FONT_24R] = getLabel(24, c_e62e2e);
		globalLabels[CARTOON_FONT_36] = getLabel(36, defaultColor);
		globalLabels[CARTOON_FONT_36W] = getLabel(36, Color.WHITE);
		globalLabels[CARTOON_FONT_36R] = getLabel(36, c_e62e2e);
		globalLabels[CARTOON_FONT_36DOL] = getOutlineLabel(36, Color.WHITE);
	}
}
