package zenlavia.com.playday.calnoNia.machine;

import c.b.a.g;
import c.c.a.b_2;
import c.c.a.c_2;
import c.c.a.j;
import c.c.a.o;
import c.d.d.e_2;
import c.d.d.l;
import c.d.d.n;

import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;

import java.util.HashMap;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;

/**
 * Building worker that steps through the walk and stand states loaded for its model, then repeats
 * from the first one.
 */
public abstract class MachineWorker {

	public interface StateData{
		void setupData(MachineWorker worker);
	}
	
	/**
	 * One animation to queue, with its name and whether it loops.
	 */
	public static class CusAnimationData{
		public CusAnimationData(String animation_name, boolean loop){
			name = animation_name;
			this.loop = loop;
		}
		private boolean loop;
		private String name;
	}
	
	/**
	 * Filled from a "walk" JSON entry. The worker's target position is set here, so updateDir must
	 * run after this.
	 */
	public static class WalkStateData implements StateData{

		private float x;
		private float y;
		private CusAnimationData[] upper_animation_sequence;
		private CusAnimationData[] lower_animation_sequence;
		
		@Override
		public void setupData(MachineWorker worker) {
			worker.animationState.a();
			// The upper sequence goes to index 0, which isUpperAnimationFinish checks. The lower
			// sequence goes to index 1.
			for (int i = 0, n = upper_animation_sequence.length; i < n; i++) {
				worker.animationState.a(0, upper_animation_sequence[i].name, upper_animation_sequence[i].loop, 0.0F);
	        }
			
			for (int i = 0, n = lower_animation_sequence.length; i < n; i++) {
				worker.animationState.a(1, lower_animation_sequence[i].name, lower_animation_sequence[i].loop, 0.0F);
	        }
			worker.targetReferPosition[0] = x;
			worker.targetReferPosition[1] = y;
		}
		
	}
	
	public static class StandStateData implements StateData{
		
		private CusAnimationData[] upper_animation_sequence;
		private CusAnimationData[] lower_animation_sequence;
		/**
		 * 1 flips toward !isFaceLeft and 2 toward isFaceLeft. Any other value leaves the facing
		 * unchanged.
		 */
		private int face;	
		
		@Override
		public void setupData(MachineWorker worker) {
			worker.animationState.a();
			for (int i = 0, n = upper_animation_sequence.length; i < n; i++) {
				worker.animationState.a(0, upper_animation_sequence[i].name, upper_animation_sequence[i].loop, 0.0F);
	        }
			
			for (int i = 0, n = lower_animation_sequence.length; i < n; i++) {
				worker.animationState.a(1, lower_animation_sequence[i].name, lower_animation_sequence[i].loop, 0.0F);
	        }
			
			if(face == 1){
				worker.setFlipX(!worker.isFaceLeft);
			}else if(face == 2){
				worker.setFlipX(worker.isFaceLeft);
			}
		}	
	}
	
	public static class IdleStateData implements StateData{

		private CusAnimationData[] upper_animation_sequence;
		private CusAnimationData[] lower_animation_sequence;
		private int face;	
		
		@Override
		public void setupData(MachineWorker worker) {
			for (int i = 0, n = upper_animation_sequence.length; i < n; i++) {
				worker.animationState.a(0, upper_animation_sequence[i].name, upper_animation_sequence[i].loop, 0.0F);
	        }
			
			for (int i = 0, n = lower_animation_sequence.length; i < n; i++) {
				worker.animationState.a(1, lower_animation_sequence[i].name, lower_animation_sequence[i].loop, 0.0F);
	        }
			
			if(face == 1){
				worker.setFlipX(!worker.isFaceLeft);
			}else if(face == 2){
				worker.setFlipX(worker.isFaceLeft);
			}
		}	
	}
	
	/**
	 * IDLE replays idle and STAND_WORK advances once the upper track has ended. WALK_WORK advances
	 * once the move reaches its target.
	 */
	public enum MachineWorkerState implements c.b.a.q.a.b_2<MachineWorker>{
		IDLE(){
			@Override
			public void update(MachineWorker entity) {
				if(entity.isUpperAnimationFinish() ){
					entity.idle();
				}
			}
			
		},
		STAND_WORK(){
			@Override
			public void update(MachineWorker entity) {
				if(entity.isUpperAnimationFinish()){
					entity.moveWorkLoopSetbyOneStep();
				}
			}
		},
		WALK_WORK(){
			@Override
			public void update(MachineWorker entity) {
				if(entity.moveToTarget()){
					entity.moveWorkLoopSetbyOneStep();
				}
			}
		};		
		
		@Override public void enter (MachineWorker entity) {
			
		}

		@Override public void update (MachineWorker entity) {}

		@Override public void exit (MachineWorker entity) {
			
		}

		@Override public boolean onMessage (MachineWorker entity, c.b.a.q.b.a_2 telegram) {
			return false;
		}
	}
	
	/**
	 * Shared by all workers of one model, so these data objects must never hold per-worker values.
	 * Each list holds the work states first, with the idle state last.
	 */
	private static Map<GraphicManager.WorkerSpine, a_2<StateData>> stateDataMap = new HashMap<GraphicManager.WorkerSpine, a_2<StateData>>();
	
	private FarmGame game;
	private j skeleton;
	private o renderer;
	private b_2 animationState;
	
	/**
	 * Starts at -1 so the first step lands on index 0.
	 */
	private int workLoopSetIndex = -1;
	protected a_2<StateData> workStateLoopSet;
	protected StateData idleStateData;
	protected boolean isFaceLeft = true;
	private boolean isMachineFlip = false;
	
	private m dir;
    private float moveDuration;
    private float moveTime;
	private float speed;
	protected float[] machineReferPosition;
	private float[] targetReferPosition;
	private float[] startReferPosition;
	
	private c.b.a.q.a.a_2<MachineWorker, MachineWorkerState> workerStateMachine;
	
	private BasicMachine machine;	

	public MachineWorker(FarmGame game, BasicMachine machine, o renderer, GraphicManager.WorkerSpine worker_model_id){
		this.game = game;
		this.renderer = renderer;
		this.machine = machine;
		
        c.c.a.m worker_data = game.getGraphicManager().getWorkerSkeletonData(worker_model_id);
        
        skeleton = new j(worker_data);
	
		c_2 stateData = new c_2(worker_data);
		animationState = new b_2(stateData);
		machineReferPosition = new float[2];
		targetReferPosition = new float[2];
		startReferPosition = new float[2];
		
		// Starts in IDLE until startWork is called.
		workerStateMachine = new c.b.a.q.a.a_2<MachineWorker, MachineWorkerState>(this, MachineWorkerState.IDLE);
		workStateLoopSet = new a_2<StateData>();
		
		dir = new m();
		speed = 50;
		
		setupWorkStateLoopSet(worker_model_id);
		
	}
	
	/**
	 * Parses the model's JSON only on first use and caches it. Entries whose type is not "walk" or
	 * "stand" are skipped.
	 */
	private void setupWorkStateLoopSet(GraphicManager.WorkerSpine id){
		a_2<StateData> stateDatas = stateDataMap.get(id);
		if(stateDatas != null){
			// cached list: work states followed by the idle state as last entry
			for(int i = 0, n = stateDatas.size-1 ; i < n; i++){
				workStateLoopSet.add(stateDatas.get(i));
			}
			idleStateData = stateDatas.get(stateDatas.size-1); 
		}else{
			stateDatas = new a_2<StateData>();
			String json = game.getGraphicManager().getWorkerStateData(id);
			n p = game.getGsonParser();
			e_2 gson = game.getGson();
			l element = p.a(json).j();
			c.d.d.g working_array = element.a("working").i();
			int size = working_array.size();
			for(int i = 0 ; i < size; i++){
				l obj = working_array.get(i).j();
				String type = obj.a("type").m();
				if(type.equals("walk")){
					WalkStateData data = gson.a(obj, WalkStateData.class);
					workStateLoopSet.add(data);
					stateDatas.add(data);
				}else if(type.equals("stand")){
					StandStateData data = gson.a(obj, StandStateData.class);
					workStateLoopSet.add(data);
					stateDatas.add(data);
				}
			}
			idleStateData = gson.a(element.a("idle").j(), IdleStateData.class);
			stateDatas.add(idleStateData);
			stateDataMap.put(id, stateDatas);
		}	
	}
	
	/**
	 * A flipped machine inverts the requested flip, so facing stays correct relative to the
	 * building.
	 */
	private void setFlipX(boolean isFlipX){
		boolean real_result = isFlipX;
		if(isMachineFlip){
			if(isFlipX){
				real_result = false;
			}else{
				real_result = true;
			}
		}
		skeleton.a(real_result);
	}
	
	/**
	 * Moves linearly from start to target and returns true once moveTime reaches moveDuration. For
	 * example, with duration 2 after 0.5s, a start x of 0 and a target x of 100 give 25. A zero
	 * duration keeps the start position and finishes at once.
	 */
	private boolean moveToTarget(){
		
		float dt = g.b.a();
		moveTime += dt;
		if(moveTime >= moveDuration){
			moveTime = moveDuration;
		}
		float percentage = (moveDuration == 0) ? 0: (moveTime / moveDuration);
		machineReferPosition[0] = startReferPosition[0] + (targetReferPosition[0]-startReferPosition[0]) * percentage;
		machineReferPosition[1] = startReferPosition[1] + (targetReferPosition[1]-startReferPosition[1]) * percentage;
		updatePosition(machine.getLocationPoints()[1][0], machine.getLocationPoints()[1][1]);
		if(moveTime >= moveDuration){
			return true;
		}
		return false;
	}
	
	private void moveWorkLoopSetbyOneStep(){
		workLoopSetIndex++;
		if(workLoopSetIndex >= workStateLoopSet.size){
			workLoopSetIndex = 0;
		}

		StateData s = workStateLoopSet.get(workLoopSetIndex);
		s.setupData(this);
		
		// Exact class checks, so any other StateData type keeps the current machine state.
		if(s.getClass() == StandStateData.class){
			workerStateMachine.a(MachineWorkerState.STAND_WORK);
		}else if(s.getClass() == WalkStateData.class){
			// Must follow setupData, which has just written the new target.
			updateDir();
			workerStateMachine.a(MachineWorkerState.WALK_WORK);
		}
		
	}
	
    private boolean isUpperAnimationFinish(){
    	if(animationState.b(0) == null){
			return true;
		}else{
			return false;
		}
    }
    
    public void idle(){
		idleStateData.setupData(this);
		workerStateMachine.a(MachineWorkerState.IDLE);
	}
	
	public void render(com.badlogic.gdx.graphics.g2d.m batch, float delta){
		workerStateMachine.b();
		animationState.a(delta);
        animationState.a(skeleton);
        skeleton.m();
		renderer.a(batch, skeleton);
	}
	
	public void setAniamtion(int trackIndex, String animationName, boolean loop){
		animationState.a(trackIndex, animationName, loop);
	}

	/**
	 * The x offset is mirrored around the anchor by updatePosition.
	 */
	public void setMachineFlip(boolean isFlip){
		isMachineFlip = isFlip;
		updatePosition(machine.getLocationPoints()[1][0], machine.getLocationPoints()[1][1]);
		skeleton.a(!skeleton.d());
	}
	
	public void setMachineReferPosition(float anchorX, float anchorY){
		machineReferPosition[0] = anchorX;
		machineReferPosition[1] = anchorY;
	}
	
	public void startWork(){
		workLoopSetIndex = -1;
		moveWorkLoopSetbyOneStep();
	}

	public void updatePosition(float referX, float referY){
		if(isMachineFlip){
			// The x offset is mirrored: with referX 500 and offset 40, x is 460 instead of 540.
			skeleton.a(referX - machineReferPosition[0], referY+machineReferPosition[1]);
		}else{
			skeleton.a(referX+machineReferPosition[0], referY+machineReferPosition[1]);
		}
	}
    private void updateDir(){
    	
    	dir.a(targetReferPosition[0] - machineReferPosition[0], targetReferPosition[1] - machineReferPosition[1]);
		// speed is 50, so a moveDuration of 2 corresponds to dir.b() returning 100.
		moveDuration = dir.b() / speed;
		dir.c();
		moveTime = 0;
		if(moveDuration < 0){
			moveDuration = 0;
		}
		// Interpolation starts from where the worker currently stands.
		startReferPosition[0] = machineReferPosition[0];
		startReferPosition[1] = machineReferPosition[1];
    	// Facing changes only when there is something to walk. A target to the right uses
    	// isFaceLeft as the flip.
    	if(moveDuration > 0){
    		if(targetReferPosition[0] > machineReferPosition[0]){
				setFlipX(isFaceLeft);
			}else{
				setFlipX(!isFaceLeft);
			}
    	}
		
    }
}
