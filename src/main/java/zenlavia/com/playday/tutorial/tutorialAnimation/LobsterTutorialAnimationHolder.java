/*
 * Plays a looping three-stage lobster tutorial built from Spine animations. Stage 0 is pool A, 1
 * is pool B and 2 is pool C, and mainGraphics, components, animators and alphaActions are all
 * indexed by that stage number. Each pool's main animation fires named events, and its listener
 * turns them into fades, clock shows and hides, trap or lobster sub-animations and, on "end", a
 * hand-off to the next stage, cycling A to B to C and back to A. turnOnOff starts a stage
 * transparent and restarts its main animation, and setAlphaAction starts a fade on that stage's
 * animator. update advances only the current stage's animator and copies its alpha onto every
 * object in that stage's component list.
 */
package zenlavia.com.playday.tutorial.tutorialAnimation;

import com.badlogic.gdx.graphics.Texture;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorldUI.FishingSucPopup;
import zenlavia.com.playday.uiObject.UIAdSpineGraphic;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

//로스터 생성 애니메이션을 관리하기 위한 홀더 객체
public class LobsterTutorialAnimationHolder extends UiObjectHolder {

	/**
	 * Stage whose animator update advances; only turnOnOff with isOn true changes it.
	 */
	private int currentIndex = 0;
	private UIAdSpineGraphic[] mainGraphics = new UIAdSpineGraphic[3];
	
	/**
	 * Per-stage objects that are shown, hidden and faded together; the trap, spray, lobster and
	 * clock are added to the holder but kept out of these lists, so stage fades never change their
	 * alpha.
	 */
	private Array<Array<UiObject>> components =
		new Array<Array<UiObject>>(3);
	/**
	 * Each animator holds its stage's alpha action in its buffer; setAlphaAction restarts that
	 * action and update reads the animator colour's alpha as the stage alpha.
	 */
	private FishingSucPopup.Animator[] animators = new FishingSucPopup.Animator[3];
	private com.badlogic.gdx.scenes.scene2d.actions.AlphaAction[] alphaActions = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction[3];
	
	//로스터 텍스쳐
	private UISpineGraphic lobsterSpine;
	private UIGraphicPartObject lobster;
	
	//통발 텍스쳐
	private UISpineGraphic lobsterTrapSpine;
	private UIGraphicPartObject lobsterTrap;
	private UISpineGraphic trapWaterSpine;
	private UIGraphicPartObject trapWater;
	
	//시계 텍스쳐
	private UISpineGraphic clockSpine;
	private UIGraphicPartObject clock;
	
	//생성자 
	public LobsterTutorialAnimationHolder(FarmGame game) {
		super(game, 0, 0, 16, 890, 650);
		// Creates the per-stage list, alpha action and animator before any listener or turnOnOff
		// can use them.
		for(int i = 0; i < 3; i++){
			components.add(new Array<UiObject>(6));
			alphaActions[i] = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
			animators[i] = new FishingSucPopup.Animator();
			animators[i].addActonWithBuffer(alphaActions[i]);
		}
		
		//풀장 A이미지
		UIAdSpineGraphic poolA = createMainComponentSpine("assets/tutorial/lobster-pool_a");
		
		//이벤트 리스너 추가
		poolA.addListener( new AnimationState.AnimationStateAdapter(){
			@Override
			public void start(AnimationState.TrackEntry entry) {
				
			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				
			}

			@Override
			public void end(AnimationState.TrackEntry entry) {
				
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				// The event's string value selects the reaction, and for fades the event's float
				// value is the fade duration passed to setAlphaAction.
				String eventName = event.getString();
				if( eventName.equals("fade_in") ){
					// For example, a fade_in event carrying 0.5 sets stage 0's animator alpha to 0
					// and restarts its alpha action toward 1 over 0.5.
					setAlphaAction(0,0.f,1.f,event.getFloat() );
				} 
				//풀 페이드 아웃 이벤트일 경우
				else if( eventName.equals("fade_out"))
				{
					setAlphaAction(0,1.f,0.f, event.getFloat() );
				} 
				//현재 상태가 끝나면, 다음 객체로 넘어감
				else if( eventName.equals("end"))
				{
					// The current stage is turned off before the next is turned on, because only
					// the on call moves currentIndex, so update then drives the new stage.
					turnOnOff(0, false);
					turnOnOff(1, true);
				} 
				//시계 텍스쳐가 등장한다
				else if( eventName.equals("clock.skel_animation")){
					// Pool A shows the clock at offset (445, 325); pools B and C use the same x
					// with y 150 and 425.
					setClockOnOff(true,445,325);
				} 
				//시계 텍스쳐가 사라진다
				else if( eventName.equals("clock.skel_end")){
					setClockOnOff(false,0,0);
				}
				
			}	
		} );
		
		//풀A 패널 이미지를 생성
		UIGraphicPartObject poolAPart = new UIGraphicPartObject(game,0,0); 
		poolAPart.setupGraphic(poolA);
		//포지션 조정
		addUiObject(poolAPart, 100,0);
		
		mainGraphics[0] = poolA;
		components.get(0).add(poolAPart);
		
		//풀장 B 이미지
		UIAdSpineGraphic poolB =
			createMainComponentSpine("assets/tutorial/lobster-pool_b");
		
		poolB.addListener( new AnimationState.AnimationStateAdapter(){
			@Override
			public void start(AnimationState.TrackEntry entry) {
				
			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				
			}

			@Override
			public void end(AnimationState.TrackEntry entry) {
				
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				String eventName = event.getString();
				if( eventName.equals("fade_in") ){
					setAlphaAction(1,0.f,1.f,event.getFloat() );
				} 
				//풀 페이드 아웃 이벤트일 경우
				else if( eventName.equals("fade_out"))
				{
					setAlphaAction(1,1.f,0.f, event.getFloat() );
				} 
				//현재 상태가 끝나면, 다음 객체로 넘어감
				else if( eventName.equals("end"))
				{
					turnOnOff(1, false);
					turnOnOff(2, true);
				} 
				//(이벤트)통발을 꺼낸다
				
				else if(eventName.equals("lobsterTrap.skel_trap_empty_drop")){
					// The trap and spray stay hidden until this event, then play their first
					// animation once without resetting pose.
					lobsterTrap.setIsVisible(true);
					lobsterTrapSpine.setAnimationNoResetPose(0);
					lobsterTrapSpine.setIsAnimationLoop(false);
					
					trapWater.setIsVisible(true);
					trapWaterSpine.setAnimationNoResetPose(0);
					trapWaterSpine.setIsAnimationLoop(false);
				} //(이벤트)통발의 두 번째 애니메이션으로 전환
				else if( eventName.equals("lobsterTrap.skel_trap_empty_full")){
					// Index 1 of the trap's animation array is trap_full_idle, as built in
					// createLobsterTrapSpine.
					lobsterTrapSpine.setAnimationNoResetPose(1);
					lobsterTrapSpine.setIsAnimationLoop(false);
				} 
				//(이벤트) 통발이 사라진다.
				else if(eventName.equals("lobsterTrap.skel_end")){
					lobsterTrap.setIsVisible(false);
					trapWater.setIsVisible(false);
				} //시계 텍스쳐가 등장한다
				else if( eventName.equals("clock.skel_animation")){
					setClockOnOff(true,445,150);
				} 
				//시계 텍스쳐가 사라진다
				else if( eventName.equals("clock.skel_end")){
					setClockOnOff(false,0,0);
				}
				
			}	
		} );
		UIGraphicPartObject poolBPart = new UIGraphicPartObject(game,0,0); 
		poolBPart.setupGraphic(poolB);
		mainGraphics[1] = poolB;
		
		//통발 뒷 배경 텍스쳐
		Sprite basket_part = new Sprite(game.getAssetManager().get("assets/tutorial/bg.png",Texture.class));
    	basket_part = new Sprite(basket_part);
    	final GraphicItem basket = new GraphicItem(game,0,0);
    	basket.setupGraphic(basket_part);
    	basket.setSize(844, 456);
    	
    	// The bone position from pool B's skeleton places the trap where the panel art expects it.
    	Bone lobsterTrapBone = poolB.getSkeleton().findBone("lobstertrap_skel");
    	
    	//통발 텍스쳐를 생성한다.
		createLobsterTrapSpine();
		lobsterTrap = new UIGraphicPartObject(game, 0, 0);
		lobsterTrap.setupGraphic(lobsterTrapSpine);
		lobsterTrap.setIsVisible(false);
		
		
		//통발에 물이 튀는 텍스쳐
		trapWater = game.getFishWorldObjectSetupHelper().createUIGraphicObject("assets/fish/fish-spray-effect", true);
		trapWaterSpine = (UISpineGraphic) trapWater.getUIGraphicPart();
		trapWater.setIsVisible(false);
		
		
		//배경 텍스쳐 추가
		addUiObject(basket,20, 70);
		components.get(1).add(basket); 
		
		// The +80/+50 equal the offset poolBPart is added at below; with poolBPart still at its
		// constructed position, a bone at (100, 200) puts the trap at (180, 250) plus that
		// position.
		addUiObject(lobsterTrap,(int)(lobsterTrapBone.getX()+poolBPart.getPoX())+80,(int)(lobsterTrapBone.getY()+poolBPart.getPoY())+50);
		// Runs after lobsterTrap has been added, so it reads the trap's final position and the
		// spray lines up with it.
		addUiObject(trapWater,(int)(lobsterTrap.getPoX()),(int)(lobsterTrap.getPoY()));
    	
		//가장 위에 있는 panel part Object
		addUiObject(poolBPart, 80,50);
		components.get(1).add(poolBPart);
		
		
		UIAdSpineGraphic poolC =
			createMainComponentSpine("assets/tutorial/lobster-pool_c");
		
		poolC.addListener( new AnimationState.AnimationStateAdapter(){
			@Override
			public void start(AnimationState.TrackEntry entry) {
				
			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				
			}

			@Override
			public void end(AnimationState.TrackEntry entry) {
				
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				String eventName = event.getString();
				if( eventName.equals("fade_in") ){
					setAlphaAction(2,0.f,1.f,event.getFloat() );
				} 
				//풀 페이드 아웃 이벤트일 경우
				else if( eventName.equals("fade_out"))
				{
					setAlphaAction(2,1.f,0.f, event.getFloat() );
				} 
				//현재 상태가 끝나면, 다음 객체로 넘어감
				else if( eventName.equals("end"))
				{
					turnOnOff(2, false);
					// Pool C hands back to pool A, so the three stages repeat in a loop.
					turnOnOff(0, true);
				} 
				////(이벤트)로스터가 뜬다.
				else if( eventName.equals("lobster.skel_surface")){
					lobster.setIsVisible(true);
					// Lobster animation indices 0, 1 and 2 are surface, idle_1 and ready_idle_1,
					// matching the array built in createLobsterSpine.
					lobsterSpine.setAnimationNoResetPose(0);
					lobsterSpine.setIsAnimationLoop(false);
				} //(이벤트)로스터 idle 모션 재생
				else if( eventName.equals("lobster.skel_idle_1")){
					lobsterSpine.setAnimationNoResetPose(1);
					lobsterSpine.setIsAnimationLoop(false);
				}
				//(이벤트) 로스터 ready모션으로 전환
				else if( eventName.equals("lobster.skel_ready_idle_1")){
					lobsterSpine.setAnimationNoResetPose(2);
					lobsterSpine.setIsAnimationLoop(false);
				} //(이벤트) 로스터 모션 종료시 객체를 off
				else if( eventName.equals("lobster.skel_end")){
					lobster.setIsVisible(false);
				}
				//시계 텍스쳐가 등장한다
				else if( eventName.equals("clock.skel_animation")){
					setClockOnOff(true,445,425);
				} 
				//시계 텍스쳐가 사라진다
				else if( eventName.equals("clock.skel_end")){
					setClockOnOff(false,0,0);
				}
				
			}	
		} );
		UIGraphicPartObject poolCPart = new UIGraphicPartObject(game,0,0); 
		poolCPart.setupGraphic(poolC);
		mainGraphics[2] = poolC;
		
		//로스터가 빠진 풀장
		Sprite cutPool = new Sprite(game.getAssetManager().get("assets/tutorial/lobster_pool_cut.png",Texture.class));
	    cutPool = new Sprite(cutPool);
	    GraphicItem poolCut = new GraphicItem(game,0,0);
	    poolCut.setupGraphic(cutPool);
	    poolCut.setSize(796, 470);
	    //컷팅된 풀장
	    addUiObject(poolCut,50, 70);
	    components.get(2).add(poolCut); 
	    
	    //로스터 생성 
	    Bone lobsterBone = poolC.getSkeleton().findBone("lobster_skel");
	    createLobsterSpine();
		lobster = new UIGraphicPartObject(game, 0, 0);
		lobster.setupGraphic(lobsterSpine);
		lobster.setIsVisible(false);
		
		// Same placement scheme as the trap: the +70/+50 match the offset poolCPart is added at.
		addUiObject(lobster,(int)(lobsterBone.getX()+poolCPart.getPoX()+70),(int)(lobsterBone.getY()+poolCPart.getPoY())+50);
		//로스터가 추가된 panel part
		addUiObject(poolCPart, 70,50);
		components.get(2).add(poolCPart);
		
    	
    	//시계 생성
    	com.esotericsoftware.spine.SkeletonData clockSkel = game.getGraphicManager().getSkeletonData("assets/tutorial/clock");
    	// The clock gets its own skeleton instance with a single animation at index 0, which
    	// setClockOnOff plays looped.
    	Skeleton clockData = new Skeleton(clockSkel);
		com.esotericsoftware.spine.Animation[] clockAni = new com.esotericsoftware.spine.Animation[1];
		clockAni[0] = clockSkel.findAnimation("animation");
		clockSpine = new UISpineGraphic(clockData, clockAni, game.getSkeletonRenderer() );
		
		clock = new UIGraphicPartObject(game, 0, 0);
		clock.setupGraphic(clockSpine);
		addUiObject(clock, 0 ,0);
		
		// reset runs last because turnOnOff and setClockOnOff need every stage graphic, the clock,
		// the trap and the lobster to exist.
		reset();
		
	}
	
	private void createLobsterSpine(){
		com.esotericsoftware.spine.SkeletonData skel = game.getGraphicManager().getSkeletonData("assets/fishWorld/lobster");
		Skeleton skelData = new Skeleton(skel);

		// Root bone scaled by 1.5, so the lobster is drawn at one and a half times the skeleton's
		// size.
		skelData.getRootBone().setScale( 1.5f );
		// The order here defines the indices passed to setAnimationNoResetPose in pool C's
		// listener.
		com.esotericsoftware.spine.Animation[] atlas = new com.esotericsoftware.spine.Animation[3];
		atlas[0] = skel.findAnimation("surface");  
		atlas[1] = skel.findAnimation("idle_1");
		atlas[2] = skel.findAnimation("ready_idle_1");

		lobsterSpine = new UISpineGraphic( skelData, atlas, game.getSkeletonRenderer() );
		lobsterSpine.setIsPreMultuplyAlpha(true);
	}
	
	//통발 텍스쳐를 생성하는 함수
	private void createLobsterTrapSpine(){
		com.esotericsoftware.spine.SkeletonData skel = game.getGraphicManager().getSkeletonData("assets/fishWorld/lobsterTrap");
		
		Skeleton skelData = new Skeleton(skel);

		skelData.getRootBone().setScale( 1.5f );
		// The order here defines the indices 0 and 1 passed to setAnimationNoResetPose in pool B's
		// listener.
		com.esotericsoftware.spine.Animation[] atlas = new com.esotericsoftware.spine.Animation[2];
		atlas[0] = skel.findAnimation("trap_empty_drop"); 
		atlas[1] = skel.findAnimation("trap_full_idle");

		lobsterTrapSpine = new UISpineGraphic( skelData, atlas, game.getSkeletonRenderer() );
		lobsterTrapSpine.setIsPreMultuplyAlpha(true);
	}


	/**
	 * Builds a stage's main graphic from the skeleton at the given path with its own
	 * AnimationState, so each pool's listener hears only its own events; its only animation is the
	 * one named animation, at index 0.
	 */
	private UIAdSpineGraphic createMainComponentSpine(String animationName){
		
		com.esotericsoftware.spine.SkeletonData skel = game.getGraphicManager().getSkeletonData(animationName);
		Skeleton skelData = new Skeleton(skel);
		
		AnimationStateData state = new AnimationStateData(skel);
		AnimationState animationState = new AnimationState(state);

		String[] animations = {"animation"};
		
		com.esotericsoftware.spine.Animation[] atlas = new com.esotericsoftware.spine.Animation[1];
		atlas[0] = skel.findAnimation(animations[0] ); 
		
		return new UIAdSpineGraphic( skelData, atlas, game.getSkeletonRenderer(),animations,animationState);
		
		
	}

	/**
	 * Starts a fade for one stage: the animator's colour alpha jumps to a, then
	 * resetActionInBuffer restarts the buffered alpha action, which moves it to b over duration;
	 * update applies the result to that stage's components.
	 */
	private void setAlphaAction(int componentIndex , float a, float b, float duration){
		animators[componentIndex].setColor(1.f, 1.f,1.f, a );
		alphaActions[componentIndex].setAlpha( b );
		alphaActions[componentIndex].setDuration( duration );
		animators[componentIndex].resetActionInBuffer();
	}
	
	//시계 텍스쳐 부분을 다루는 함수
	private void setClockOnOff(boolean isOn, int x, int y){
		// Turning off only hides the clock; its animation is restarted from index 0 and looped
		// only when it is turned on.
		clock.setIsVisible(isOn);
		
		//만약 시계가 on이라면
		if(isOn){
			clockSpine.setAnimation(0);
			clockSpine.setIsAnimationLoop(true);
		}
		
		// x and y become the clock's offset, and changePosition with this holder's poX/poY
		// re-places the clock from that offset.
		clock.setPoX(x);
		clock.setPoY(y);
		clock.changePosition(poX, poY);
	}
	
	//인덱스에 해당하는 객체들을 활성화 시키기 위한 함수
	private void turnOnOff( int index , boolean isOn){
		Array<UiObject> objs = components.get(index);
		int size = objs.size;
		//상태(애니메이션)에 해당하는 텍스쳐 객체들을 보이게 하거나 안 보이게 한다.
		for( int i = 0 ; i < size ; i++){
			// Both showing and hiding set alpha 0, so a shown stage stays transparent until its
			// fade_in event raises the animator alpha.
			objs.get(i).setIsVisible(isOn);
			objs.get(i).setAlpha( 0.0f);
		}
		
		//활성화
		if(isOn){
			// Zeroing the action's target and the animator's colour makes update write alpha 0 to
			// the stage rather than a value left over from its last fade.
			alphaActions[index].setAlpha(0.f);
			alphaActions[index].setDuration(0.f);
			animators[index].setColor(1,1,1,0);
		}
		
		//메인 스파인 애니메이션을 처음부터 재생
		mainGraphics[index].setIsAnimationLoop(false);
		mainGraphics[index].setAnimation(0);
		
		
		if(isOn){
			currentIndex = index;
		}
		
	}
	
	//초기 상태로 되돌린다
	public void reset(){
		// Stage 0 is turned on first, and the off calls for stages 1 and 2 leave currentIndex at
		// 0.
		turnOnOff( 0,true );
		turnOnOff( 1,false );
		turnOnOff( 2,false );
		setClockOnOff(false,0,0);
		// The trap, spray and lobster are not in any stage's component list, so turnOnOff never
		// hides them and they must be hidden here.
		lobsterTrap.setIsVisible(false);
		trapWater.setIsVisible(false);
		lobster.setIsVisible(false);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// Only the current stage's animator advances; the other stages keep the alpha 0 that
		// turnOnOff gave them.
		animators[currentIndex].act(delta);
		
		float a = animators[currentIndex].getColor().a;
		Array<UiObject> componentContainer = components.get(currentIndex);
		//현재 단계의 객체들에 같은 알파 값을 적용한다.
		int size = componentContainer.size;
		for( int i = 0 ; i < size; i++){
			componentContainer.get(i).setAlpha( a );
		}
		
	}	

}
