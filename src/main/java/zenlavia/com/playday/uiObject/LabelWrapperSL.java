/*
 * Defers every label update to draw time. setText and changePosition only record the text and an
 * integer position, and each visible draw applies position and scale, runs the parent's setText
 * (fitting included) again and draws the label.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;

public class LabelWrapperSL extends LabelWrapper {

	private int labelX, labelY;
	private float scale = 1;
	private String text = null;

	public LabelWrapperSL(FarmGame farmGame, int posX, int posY) {
		super(farmGame, posX ,posY);
		
	}
	
	@Override
	public void setLabel(ShadowLabel shadowLabel) {
		// Unlike the parent, this neither repositions the label nor records its scale, so the
		// inherited fitting baseline stays 1.
		this.label = shadowLabel;
	}

	@Override
	public void draw(Batch batch, float delta) {
		if(this.isVisible) {
			// The protected constructor leaves the label unset until setLabel is called, so a draw
			// before that does nothing.
			if (this.label == null) {
				return;
			}
			this.label.setPosition(labelX, labelY);
			// In bounded mode the parent's fitting resets the scale to its baseline, overriding
			// this value.
			this.label.setFontScale(scale);
			super.setText(text);
			this.label.draw(batch, delta);
			if (GameSetting.isLabelDebug) {
				if(shapeRenderer == null)shapeRenderer = new ShapeRenderer();
				shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
				shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
				batch.end();
				shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
				shapeRenderer.setColor(com.badlogic.gdx.graphics.Color.BLUE);
				shapeRenderer.line(this.label.getX(), this.label.getY(), this.label.getX() + this.getWidth(), this.label.getY());
				shapeRenderer.line(this.label.getX(), this.label.getY(), this.label.getX(), this.label.getY() + this.getHeight());
				shapeRenderer.line(this.label.getX(), this.label.getY() + this.getHeight(), this.label.getX() + this.getWidth(), this.label.getY() + this.getHeight());
				shapeRenderer.line(this.label.getX() + this.getWidth(), this.label.getY(), this.label.getX() + this.getWidth(), this.label.getY() + this.getHeight());
				shapeRenderer.end();
				batch.begin();
			}
		}
		
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}

	public void changePosition(float offsetX, float offsetY) {
		// The int cast truncates toward zero, e.g. 10.7 becomes 10.
		labelX = (int)(offsetX + poX);
		labelY = (int)(offsetY + poY);
	}
	
}
