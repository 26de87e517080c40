/*
 * Tracks a player's progress through an achievement with up to three tiers, each backed by a
 * SubAchievement that holds a running count and a required amount. Progress goes only to the
 * current tier, through addCount, or straight to a given tier through setCount. claimAchievement
 * marks the current tier claimed and moves on to the next one, stopping at tier 3. For the
 * accumulating type, counts are not capped and carry over into the next tier when it is claimed.
 * The tier arrays are indexed by tier minus one.
 */
package calnoNia.building.dataHolder;

public class Achievement {
	/**
	 * Set from is_persistent of the SubAchievement passed most recently to setSubachievement, so
	 * the last tier set decides the mode for the whole achievement.
	 */
	private boolean isAccuType = false;
	
	/**
	 * 1-based, kept within 1..3 by increaseTire, though setCurrentTier stores any value it is
	 * given.
	 */
	private int currentTier = 1;
	private String id;
	private SubAchievement[] subAchievements;
	private boolean[] isTiersFinished;
	private boolean[] isClaimed;
	

	/**
	 * All three slots start empty; the count and tier methods dereference the slot, so a tier must
	 * be set before they touch it.
	 */
	public Achievement(String id){
		this.id = id;
		subAchievements = new SubAchievement[3];
		isTiersFinished = new boolean[3];
		isClaimed =  new boolean[3];
		for(int i=0 ; i<3 ; i++){
			subAchievements[i] = null;
			isTiersFinished[i] = false;
			isClaimed[i] = false;
		}
		
	}
	
	/**
	 * Does nothing unless tier 1 is set; otherwise it returns to tier 1, zeroes the counts of the
	 * tiers that are set and clears every finished and claimed flag.
	 */
	public void resetAchievement(){
		if(subAchievements[0] != null){
			currentTier  = 1;
			for(int i=0 ; i<3 ; i++){
				if(subAchievements[i] != null){
					subAchievements[i].count = 0;
				}
				isTiersFinished[i] = false;
				isClaimed[i] = false;
			}
		}else{
			return;
		}
	}
	
	public void setSubachievement(int tier,SubAchievement subAchievement){
		subAchievements[tier-1] = subAchievement;
		if(subAchievement.is_persistent == 1){
			isAccuType = true;
		}else{
			isAccuType = false;
		}
	}
	
	public SubAchievement getCurrentSubAchi(){
		return subAchievements[currentTier-1];
	}
	
	public SubAchievement getSpecificSubAchi(int tier){
		return subAchievements[tier-1];
	}
	
	public void setCurrentTier(int i){
		currentTier = i;
	}
	
	public int getCurrentTier(){
		return currentTier;
	}
	
	/**
	 * Every lower tier is forced to claimed and only the given tier takes the flag, e.g. tier 3
	 * with false gives claimed, claimed, unclaimed.
	 */
	public void setIsClaimed(int tier,boolean isClaimed){
		for(int i=0 ; i<tier-1 ; i++){
			this.isClaimed[i] = true;
		}
		this.isClaimed[tier-1] = isClaimed;
	}
	
	/**
	 * Reaching the amount marks the tier finished; a lower count never clears a finished flag. For
	 * a non-accumulating achievement, amount 10 and count 14 store 10.
	 */
	public void setCount(int tier,int count){
		subAchievements[tier-1].count = count;
		if(subAchievements[tier-1].count >= subAchievements[tier-1].amount){
			if(!isAccuType){
				subAchievements[tier-1].count = subAchievements[tier-1].amount;
			}
			isTiersFinished[tier-1] = true;
		}
	}
	
	public int getCount(int tier){
		return subAchievements[tier-1].count;
	}
	
	public int getReqAmount(int tier){
		return subAchievements[tier-1].amount;
	}
	
	/**
	 * A non-accumulating achievement ignores progress once the tier is finished and clamps at the
	 * amount; the accumulating type keeps adding past it.
	 */
	public void addCount(int num){
		if(!isAccuType){
			if(!isTiersFinished[currentTier-1]){
				subAchievements[currentTier-1].count += num;
				if(subAchievements[currentTier-1].count >= subAchievements[currentTier-1].amount){
					subAchievements[currentTier-1].count = subAchievements[currentTier-1].amount;
					isTiersFinished[currentTier-1] = true;
				}
			}
		}else{
			subAchievements[currentTier-1].count += num;
			if(subAchievements[currentTier-1].count >= subAchievements[currentTier-1].amount){
				isTiersFinished[currentTier-1] = true;
			}
		}
	}
	
	/**
	 * Accumulating example: tier 1 with amount 10 and count 25 is claimed, tier 2 gets count 25
	 * and, with amount 20, is finished at once. At tier 3 the tier stays 3 and is now claimed, so
	 * later calls return false.
	 */
	public boolean claimAchievement(){
		boolean claimed = true;
		if(!isClaimed[currentTier-1] && isTiersFinished[currentTier-1]){
			isClaimed[currentTier-1] = true;
			int previousTierCount = subAchievements[currentTier-1].count;
			increaseTire();
			if(isAccuType){
				subAchievements[currentTier-1].count = previousTierCount;
				if(subAchievements[currentTier-1].count >= subAchievements[currentTier-1].amount){
					isTiersFinished[currentTier-1] = true;
				}				
			}
		}else{
			claimed = false;
		}
		return claimed;
	}
	
	private void increaseTire(){
		currentTier++;
		if(currentTier > 3){
			currentTier = 3;
		}
	}
	
	/**
	 * True only for a finished tier that has not yet been claimed.
	 */
	public boolean isCurrentTierFinished(){
		return isTiersFinished[currentTier-1] && !isClaimed[currentTier-1];
	}
	
	public boolean isCurrentTierClaimed(){
		return isClaimed[currentTier-1];
	}
	
	/**
	 * Counts finished tiers whether claimed or not.
	 */
	public int getFinishTireNum(){
		int num = 0;
		for(int i=0 ; i<3 ; i++){			
			if(isTiersFinished[i]){
				num ++;
			}
		}
		return num;
	}
	
	public String getAchievementId(){
		return id;
	}

}
