package zenlavia.com.playday.calnoNia.machine;

import com.badlogic.gdx.graphics.g2d.n;

public class MachineEffect {
	
	public n graphic;
	public int state;
	public int duration = 2;
	public float time=0,delay = 0;
	public MachineEffect(n _graphic){
		graphic = _graphic;
	}
	
	/**
	 * Rewrites entries 0, 5, 10, 15 and 1, 6, 11, 16 of the array (a stride of five), then clears
	 * the elapsed time.
	 */
	public void reset(){
		float[] vs = graphic.r();
		vs[0] =  graphic.t();
		vs[5] =  graphic.t();
		
		vs[10] =  graphic.t()+graphic.s();
		vs[15] =  graphic.t()+graphic.s();
		
		vs[1] =  graphic.u();
		vs[16] =  graphic.u();
		
		vs[6] =  graphic.u()+graphic.m();
		vs[11] =  graphic.u()+graphic.m();

		graphic.c(1, 1, 1, 1);
		time = 0;
	}
	public void setDuration(int _duration){
		duration = _duration;
	}
}
