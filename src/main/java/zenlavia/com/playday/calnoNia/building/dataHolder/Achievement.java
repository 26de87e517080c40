/*
 * Tracks one achievement through three tiers, each backed by a SubAchievement whose count is
 * compared with its required amount. Tier numbers passed in and kept in currentTier are 1-based
 * and map to array slot tier-1, so they must stay within 1..3. addCount and setCount mark a tier
 * finished, and claimAchievement claims it and moves on. Normal achievements cap each count at its
 * amount; accumulative ones keep counting and carry the total into the next tier.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class Achievement {
	private boolean[] isTiersFinished, isClaimed;
	private int currentTier = 1;
	private boolean isAccuType = false;
	private String id;
	private SubAchievement[] subAchievements;
	
	public Achievement(String id) {
		this.id = id;
		subAchievements = new SubAchievement[3];
		isTiersFinished = new boolean[3];
		isClaimed = new boolean[3];
		
		for(int i = 0; i < 3; i++) {
			subAchievements[i] = null;
			isTiersFinished[i] = false;
			isClaimed[i] = false;
		}
	}

	public void setSubachievement(int index, SubAchievement subData) {
		this.subAchievements[index - 1] = subData;
		
		// Each call overwrites the type flag, so the sub-achievement set last decides it.
		if(subData.is_persistent == 1) {
			isAccuType = true;
		} else {
			isAccuType = false;
		}
	}
	
	public String getAchievementId() {
		return id;
	}
	
	private void increaseTire() {
		currentTier++;
		// Capped at 3: claiming the last tier leaves currentTier on it, so isCurrentTierClaimed
		// stays true from then on.
		if(currentTier > 3) {
			currentTier = 3;
		}
	}
	
	public boolean claimAchievement() {
		if(!isClaimed[currentTier - 1] && isTiersFinished[currentTier - 1]) {
			isClaimed[currentTier - 1] = true;
			
			int tmpCount = subAchievements[currentTier - 1].count;
			
			increaseTire();
			
			//accumulative type carries the count over to the next tier
			if(isAccuType) {
				// Example: tier 1 claimed with count 12 and tier 2 amount 10 means tier 2 starts
				// at 12 and is finished at once.
				subAchievements[currentTier - 1].count = tmpCount;
				if(subAchievements[currentTier - 1].count >= subAchievements[currentTier - 1].amount) {
					isTiersFinished[currentTier - 1] = true;
				}
			}
			
			return true;
		}
		return false;
	}
	
	public boolean isCurrentTierClaimed() {
		return isClaimed[currentTier - 1];
	}
	
	public void resetAchievement() {
		// Does nothing until the first tier is set; otherwise it returns to tier 1 and clears
		// every count, finished flag and claimed flag.
		if(subAchievements[0] != null) {
			currentTier = 1;
			
			for(int i = 0; i < 3; i++) {
				subAchievements[i].count = 0;
				
				isTiersFinished[i] = false;
				isClaimed[i] = false;
			}
		}
	}
	
	public void setIsClaimed(int tier, boolean inValue) {
		//mark all earlier tiers as claimed
		for(int i = 0; i < tier - 1; i++) {
			isClaimed[i] = true;
		}
		
		//now set the given tier's claim state
		isClaimed[tier - 1] = inValue;
	}
	
	public void addCount(int value) {
		//for normal
		if(!isAccuType) {
			// Example: with amount 5 and count 3, addCount(4) gives 7, which is capped to 5 and
			// marked finished; later adds are ignored.
			if(isTiersFinished[currentTier - 1]) {
				//finished
			} else {
				subAchievements[currentTier - 1].count += value;
				
				if(subAchievements[currentTier - 1].count >= subAchievements[currentTier - 1].amount) {
					subAchievements[currentTier - 1].count = subAchievements[currentTier - 1].amount;
					isTiersFinished[currentTier - 1] = true;
				}
			}
		} 
		//for accumulative type
		else {
			subAchievements[currentTier - 1].count += value;
			
			if(subAchievements[currentTier - 1].count >= subAchievements[currentTier - 1].amount) {
				isTiersFinished[currentTier - 1] = true;
			}
		}
	}
	
	public void setCount(int tier, int count) {
		subAchievements[tier - 1].count = count;
		
		// Only ever sets the finished flag; a count below amount leaves an earlier finished flag
		// in place.
		if(subAchievements[tier - 1].count >= subAchievements[tier - 1].amount) {
			
			if(!isAccuType)	subAchievements[tier - 1].count = subAchievements[tier - 1].amount;
			
			isTiersFinished[tier - 1] = true;
		}
			
	}
	
	public int getCount(int tier) {
		return subAchievements[tier - 1].count;
	}
	
	public int getCurrentTier() {
		return currentTier;
	}
	
	public void setCurrentTier(int tier) {
		currentTier = tier;
	}
	
	public boolean isCurrentTierFinished() {
		// True means ready to claim: finished but not yet claimed.
		return isTiersFinished[currentTier - 1] && !isClaimed[currentTier - 1];
	}
	
	public SubAchievement getCurrentSubAchi() {
		return subAchievements[currentTier - 1];
	}
	
	public SubAchievement getSpecificSubAchi(int index) {
		return subAchievements[index - 1];
	}
	
	public int getFinishTireNum(){
		int count = 0;
		
		for(int i = 0; i < 3; i++) {
			// Counts finished tiers whether or not they have been claimed.
			if(isTiersFinished[i]) count++;
		}
		
		return count;
	}
	
	public int getReqAmount(int tier) {
		return subAchievements[tier - 1].amount;
	}
}
