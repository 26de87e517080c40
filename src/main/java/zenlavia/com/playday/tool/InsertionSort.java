/*
 * Orders the first objArraySize WorldObjects in place with insertion sort, using getFonter as the
 * comparison so that objects judged in front end up later in the array.
 */
package zenlavia.com.playday.tool;

import zenlavia.com.playday.calnoNia.WorldObject;

public class InsertionSort {

	/**
	 * A higher location level is in front; on equal levels, corners from getLocationPoints decide.
	 */
	private WorldObject getFonter(WorldObject wObj_0 , WorldObject wObj_1) {

		if(wObj_0.getLocationLevel() > wObj_1.getLocationLevel() ){
			return wObj_0;
		}else if(wObj_1.getLocationLevel() > wObj_0.getLocationLevel()){
			return wObj_1;
		}else if (wObj_1.getLocationPoints()[1][0] > wObj_0.getLocationPoints()[1][0]){
			if (wObj_1.getLocationPoints()[0][1] < wObj_0.getLocationPoints()[2][1])
			{
				return wObj_1;
			}else{
				return wObj_0;
			}
		}else if (wObj_1.getLocationPoints()[2][1] > wObj_0.getLocationPoints()[0][1])
		{
			return wObj_0;
		}else {
			return wObj_1;
		}
	}

	public void sort( WorldObject[] objArray , int objArraySize )
	{   

		WorldObject temp;

		//start from objArray[1]
		for (int i = 1; i < objArraySize; i++)
		{
			temp = objArray[i];

			//run from i to the start of 0
			for (int j = i; j >= 1; j--)
			{
				// Example: with levels 2 then 1, the level-1 object is moved left past the level-2
				// one.
				if ( objArray[j-1] != getFonter(temp , objArray[j-1] ) ){break;};

				//swap position, if objArray[j-1] is fonter than objArray[j]
				objArray[j] = objArray[j-1];
				objArray[j-1] = temp;
			}
		}   
	}
}
