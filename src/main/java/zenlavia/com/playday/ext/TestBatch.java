package zenlavia.com.playday.ext;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

// Debug batch: deliberately crashes when the source blend factor is GL_SRC_ALPHA (770)
public class TestBatch extends PolygonSpriteBatch {

	public TestBatch(int size) {
		super(size);
	}

	@Override
	public void setBlendFunction(int srcFunc, int dstFunc) {
		super.setBlendFunction(srcFunc, dstFunc);
		// Any other source factor passes through without output or exception.
		if(srcFunc==GL20.GL_SRC_ALPHA) {
			System.out.println("===> No");
			((Object) null).toString();
		}
	}
}
