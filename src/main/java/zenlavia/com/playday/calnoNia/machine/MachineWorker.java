/*
 * Animates a Spine worker that loops through scripted work steps beside a machine, using a gdx-ai
 * state machine with IDLE, STAND_WORK and WALK_WORK states. Steps for each worker model come from
 * JSON "working" walk/stand entries plus an "idle" entry, parsed with Gson and cached statically,
 * so workers of one model share the same StateData objects. A step's setupData queues animations
 * on tracks 0 and 1 and may set a walk target or facing, and render steps the state machine, the
 * animation and the drawing once per frame.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;

public abstract class MachineWorker {

	public interface StateData{
		void setupData(MachineWorker worker);
	}
	
	/**
	 * One queued animation, its name and loop flag, filled by Gson from the JSON step entries.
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
	 * Walk step towards (x, y), given in the same offset space as machineReferPosition; clearing
	 * the tracks first drops whatever the previous step had queued.
	 */
	public static class WalkStateData implements StateData{

		private float x;
		private float y;
		private CusAnimationData[] upper_animation_sequence;
		private CusAnimationData[] lower_animation_sequence;
		
		@Override
		public void setupData(MachineWorker worker) {
			worker.animationState.clearTracks();
			for (int i = 0, n = upper_animation_sequence.length; i < n; i++) {
				worker.animationState.addAnimation(0, upper_animation_sequence[i].name, upper_animation_sequence[i].loop, 0.0F);
	        }
			
			for (int i = 0, n = lower_animation_sequence.length; i < n; i++) {
				worker.animationState.addAnimation(1, lower_animation_sequence[i].name, lower_animation_sequence[i].loop, 0.0F);
	        }
			worker.targetReferPosition[0] = x;
			worker.targetReferPosition[1] = y;
		}
		
	}
	
	public static class StandStateData implements StateData{
		
		private CusAnimationData[] upper_animation_sequence;
		private CusAnimationData[] lower_animation_sequence;
		/**
		 * 1 sets the flip to the opposite of isFaceLeft, 2 sets it to isFaceLeft, and any other
		 * value keeps the current facing.
		 */
		private int face;	
		
		@Override
		public void setupData(MachineWorker worker) {
			worker.animationState.clearTracks();
			for (int i = 0, n = upper_animation_sequence.length; i < n; i++) {
				worker.animationState.addAnimation(0, upper_animation_sequence[i].name, upper_animation_sequence[i].loop, 0.0F);
	        }
			
			for (int i = 0, n = lower_animation_sequence.length; i < n; i++) {
				worker.animationState.addAnimation(1, lower_animation_sequence[i].name, lower_animation_sequence[i].loop, 0.0F);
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
			// Tracks are not cleared here, so these animations queue behind anything still
			// playing; IDLE calls this again whenever track 0 empties, which makes idle repeat.
			for (int i = 0, n = upper_animation_sequence.length; i < n; i++) {
				worker.animationState.addAnimation(0, upper_animation_sequence[i].name, upper_animation_sequence[i].loop, 0.0F);
	        }
			
			for (int i = 0, n = lower_animation_sequence.length; i < n; i++) {
				worker.animationState.addAnimation(1, lower_animation_sequence[i].name, lower_animation_sequence[i].loop, 0.0F);
	        }
			
			if(face == 1){
				worker.setFlipX(!worker.isFaceLeft);
			}else if(face == 2){
				worker.setFlipX(worker.isFaceLeft);
			}
		}	
	}
	
	public enum MachineWorkerState implements com.badlogic.gdx.ai.fsm.State<MachineWorker>{
		IDLE(){
			@Override
			public void update(MachineWorker entity) {
				// Fires on the first frame, when nothing is queued yet, and again at the end of
				// each idle round.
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
				// Walk steps advance once the interpolated move reaches its target, not when an
				// animation ends.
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

		@Override public boolean onMessage (MachineWorker entity, com.badlogic.gdx.ai.msg.Telegram telegram) {
			return false;
		}
	}
	
	/**
	 * Parsed step lists per worker model with the idle entry stored last; setupData only reads
	 * these shared objects and writes into the worker it is given.
	 */
	private static Map<GraphicManager.WorkerSpine, Array<StateData>> stateDataMap = new HashMap<GraphicManager.WorkerSpine, Array<StateData>>();
	
	private FarmGame game;
	private Skeleton skeleton;
	private SkeletonRenderer renderer;
	private AnimationState animationState;
	
	/**
	 * -1 so the first advance lands on step 0.
	 */
	private int workLoopSetIndex = -1;
	protected Array<StateData> workStateLoopSet;
	protected StateData idleStateData;
	protected boolean isFaceLeft = true;
	private boolean isMachineFlip = false;
	
	private Vector2 dir;
    private float moveDuration;
    private float moveTime;
	private float speed;
	protected float[] machineReferPosition;
	private float[] targetReferPosition;
	private float[] startReferPosition;
	
	private com.badlogic.gdx.ai.fsm.DefaultStateMachine<MachineWorker, MachineWorkerState> workerStateMachine;
	
	private BasicMachine machine;	

	public MachineWorker(FarmGame game, BasicMachine machine, SkeletonRenderer renderer, GraphicManager.WorkerSpine worker_model_id){
		this.game = game;
		this.renderer = renderer;
		this.machine = machine;
		
        com.esotericsoftware.spine.SkeletonData worker_data = game.getGraphicManager().getWorkerSkeletonData(worker_model_id);
        
        skeleton = new Skeleton(worker_data);
	
		AnimationStateData stateData = new AnimationStateData(worker_data);
		animationState = new AnimationState(stateData);
		machineReferPosition = new float[2];
		targetReferPosition = new float[2];
		startReferPosition = new float[2];
		
		workerStateMachine = new com.badlogic.gdx.ai.fsm.DefaultStateMachine<MachineWorker, MachineWorkerState>(this, MachineWorkerState.IDLE);
		workStateLoopSet = new Array<StateData>();
		
		dir = new Vector2();
		speed = 50;
		
		setupWorkStateLoopSet(worker_model_id);
		
	}
	
	/**
	 * Entries whose type is neither walk nor stand are skipped; idle is appended last before
	 * caching so the cached branch can split it off.
	 */
	private void setupWorkStateLoopSet(GraphicManager.WorkerSpine id){
		Array<StateData> stateDatas = stateDataMap.get(id);
		if(stateDatas != null){
			// cached list: work states followed by the idle state as last entry
			for(int i = 0, n = stateDatas.size-1 ; i < n; i++){
				workStateLoopSet.add(stateDatas.get(i));
			}
			idleStateData = stateDatas.get(stateDatas.size-1); 
		}else{
			stateDatas = new Array<StateData>();
			String json = game.getGraphicManager().getWorkerStateData(id);
			JsonParser p = game.getGsonParser();
			Gson gson = game.getGson();
			JsonObject element = p.parse(json).getAsJsonObject();
			com.google.gson.JsonArray working_array = element.get("working").getAsJsonArray();
			int size = working_array.size();
			for(int i = 0 ; i < size; i++){
				JsonObject obj = working_array.get(i).getAsJsonObject();
				String type = obj.get("type").getAsString();
				if(type.equals("walk")){
					WalkStateData data = gson.fromJson(obj, WalkStateData.class);
					workStateLoopSet.add(data);
					stateDatas.add(data);
				}else if(type.equals("stand")){
					StandStateData data = gson.fromJson(obj, StandStateData.class);
					workStateLoopSet.add(data);
					stateDatas.add(data);
				}
			}
			idleStateData = gson.fromJson(element.get("idle").getAsJsonObject(), IdleStateData.class);
			stateDatas.add(idleStateData);
			stateDataMap.put(id, stateDatas);
		}	
	}
	
	private void setFlipX(boolean isFlipX){
		boolean real_result = isFlipX;
		if(isMachineFlip){
			if(isFlipX){
				real_result = false;
			}else{
				real_result = true;
			}
		}
		skeleton.setFlipX(real_result);
	}
	
	private boolean moveToTarget(){
		
		// Uses the global frame delta rather than the one passed to render, and clamps moveTime so
		// the last frame lands on the target: from x 0 to 100 over 2 s, after 0.5 s percentage is
		// 0.25 and x is 25. A zero duration returns true on the first call.
		float dt = Gdx.graphics.getDeltaTime();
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
		// Wraps after the last step so the work steps loop without end; an empty set makes get(0)
		// throw.
		workLoopSetIndex++;
		if(workLoopSetIndex >= workStateLoopSet.size){
			workLoopSetIndex = 0;
		}

		StateData s = workStateLoopSet.get(workLoopSetIndex);
		// Must run before updateDir, because a walk step writes the target that updateDir reads.
		s.setupData(this);
		
		if(s.getClass() == StandStateData.class){
			workerStateMachine.changeState(MachineWorkerState.STAND_WORK);
		}else if(s.getClass() == WalkStateData.class){
			updateDir();
			workerStateMachine.changeState(MachineWorkerState.WALK_WORK);
		}
		
	}
	
    private boolean isUpperAnimationFinish(){
    	AnimationState.TrackEntry upper = animationState.getCurrent(0);
    	// A done one-shot entry with nothing queued after it is cleared, so an empty track means
    	// the sequence has ended; a looping last entry never clears and holds the worker in its
    	// state.
    	if(upper != null && !upper.getLoop() && upper.getNext() == null && upper.isComplete()) animationState.clearTrack(0);
    	if(animationState.getCurrent(0) == null){
			return true;
		}else{
			return false;
		}
    }
    
    public void idle(){
		idleStateData.setupData(this);
		workerStateMachine.changeState(MachineWorkerState.IDLE);
	}
	
	public void render(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch, float delta){
		// Stepping the state machine before animationState.update means finish checks see the
		// track as the previous frame left it.
		workerStateMachine.update();
		animationState.update(delta);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
		renderer.draw(batch, skeleton);
	}
	
	public void setAniamtion(int trackIndex, String animationName, boolean loop){
		// Replaces the track's current and queued entries at once, unlike setupData, which
		// appends.
		animationState.setAnimation(trackIndex, animationName, loop);
	}

	public void setMachineFlip(boolean isFlip){
		isMachineFlip = isFlip;
		// Toggles the skeleton's current flip on every call, whatever the previous flag was.
		updatePosition(machine.getLocationPoints()[1][0], machine.getLocationPoints()[1][1]);
		skeleton.setFlipX(!skeleton.getFlipX());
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
			// With reference x 500 and offset 40 the skeleton sits at 460 when mirrored and at 540
			// otherwise; y is never mirrored.
			skeleton.setPosition(referX - machineReferPosition[0], referY+machineReferPosition[1]);
		}else{
			skeleton.setPosition(referX+machineReferPosition[0], referY+machineReferPosition[1]);
		}
	}
    private void updateDir(){
    	
    	dir.set(targetReferPosition[0] - machineReferPosition[0], targetReferPosition[1] - machineReferPosition[1]);
		// speed is 50, so a moveDuration of 2 corresponds to dir.len() returning 100.
		moveDuration = dir.len() / speed;
		dir.nor();
		moveTime = 0;
		if(moveDuration < 0){
			moveDuration = 0;
		}
		startReferPosition[0] = machineReferPosition[0];
		startReferPosition[1] = machineReferPosition[1];
    	if(moveDuration > 0){
    		// Moving right sets the flip to isFaceLeft, while moving left or straight up or down
    		// sets its opposite; a zero-length move leaves facing unchanged.
    		if(targetReferPosition[0] > machineReferPosition[0]){
				setFlipX(isFaceLeft);
			}else{
				setFlipX(!isFaceLeft);
			}
    	}
		
    }
}
