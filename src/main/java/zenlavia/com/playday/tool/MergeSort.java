package zenlavia.com.playday.tool;

import java.util.LinkedList;

import zenlavia.com.playday.calnoNia.WorldObject;

/**
 * Sorts WorldObjects with a merge sort whose comparison is getFonter, a pairwise test that puts
 * the object it picks later in the result. Arrays are sorted in place using tempArray as scratch.
 * A LinkedList is copied into copyArrayA, sorted there with copyArrayB as scratch, and written
 * back. The three buffers are allocated once with 3400 slots, so inputs larger than that run past
 * their ends. Because the buffers are instance fields, one sort must finish before another starts
 * on the same instance.
 */
public class MergeSort {

	private int expectedSize = 3400;



	private WorldObject[] tempArray;
	private WorldObject[] copyArrayA;
	private WorldObject[] copyArrayB;

	
	public MergeSort(){

		tempArray = new WorldObject[expectedSize];
		copyArrayA = new WorldObject[expectedSize];
		copyArrayB = new WorldObject[expectedSize];

	}



	/**
	 * Picks the object with the higher location level. At equal levels it compares entries of the
	 * location point arrays: if b's [1][0] exceeds a's, b wins when b's [0][1] is below a's
	 * [2][1]. Otherwise b wins when b's [2][1] is below a's [0][1]. Every other case returns a,
	 * including full ties.
	 */
	private WorldObject getFonter(WorldObject a, WorldObject b){
	
		if(a.getLocationLevel() > b.getLocationLevel()){
			return a;	
		}else if(b.getLocationLevel() > a.getLocationLevel()){
			return b;	
		}else{

			int as = a.getLocationPoints()[2][1];
			int ae = a.getLocationPoints()[1][0];
			int a0 = a.getLocationPoints()[0][1];

			int bs = b.getLocationPoints()[2][1];
			int be = b.getLocationPoints()[1][0];		
			int b0 = b.getLocationPoints()[0][1];


			if(be > ae){

				if( b0 < as ){

					return b;

				}else{

					return a;

				}
			}else{

				if( bs < a0 ){

					return b;

				}else{

					return a;

				}
				
			}

		}
				
	}


   /* Main mergesort function */
    public void mergeAndSort(WorldObject[] x, int l, int h, int length){ 

        // Callers must pass length == h - l + 1; the split below relies on it. For example, l=0,
        // h=4 gives m=2, a left run of 3 and a right run of 2.
        int m = (l + h) / 2; // get the midpoint

        if(length<=1){

        	return;
        
        }else if(length==2){

        	// The pair is swapped when the left object is the one in front, so the front object
        	// ends up second.
        	if( x[l] == getFonter(x[l], x[l+1]) ){

        		WorldObject temp = x[l+1];

        		x[l+1] = x[l];

        		x[l] = temp;

        	}

        }else{

        	mergeAndSort(x, l, m, (m-l)+1);              
	        mergeAndSort(x, m + 1, h, h-m);              

	        int copyBeginIndex = 0;

	        int i = l;
	        int j = m + 1;

	        for (int k = 0; k < length; k++) {

	        	// When the left element is judged in front, the right element is emitted first,
	        	// keeping front objects toward the end of the range.
	        	if( x[i] == getFonter(x[i], x[j]) ){

        			tempArray[copyBeginIndex++] = x[j++];

	            }else {

        			tempArray[copyBeginIndex++] = x[i++];
	            }

	            // Stops once either run is exhausted; the loops below copy whatever remains of the
	            // other run.
	            if (i > m || j > (l + length - 1))
	                break;
	        }

	        // Entering values left from 1/2 list.
	        while (i <= m)
	        	tempArray[copyBeginIndex++] = x[i++];

	        // Entering values left from 2/2 list.
	        while (j <= h)
	        	tempArray[copyBeginIndex++] = x[j++];

	        // Moving sorted array to our array.
	        copyBeginIndex = 0;

	        // l is reused as the write cursor, copying the merged range back over x[l..h].
	        while (l <= h)
	            x[l++] = tempArray[copyBeginIndex++];

        }

    }

    /**
     * length must not exceed x.length or the 3400-slot tempArray.
     */
    public void sort(WorldObject[] x, int length){

        mergeAndSort(x, 0, length - 1, length);
    }

    /**
     * The list is emptied and refilled in sorted order, so the caller keeps the same list object.
     */
    public void sort(LinkedList<WorldObject> inputObjects){

    	int length = inputObjects.size();

    	int copyBeginIndex = 0;
    	for(WorldObject object: inputObjects){
    		copyArrayA[copyBeginIndex++] = object;
    	}

    	mergeAndSort(0, length - 1, length);

		inputObjects.clear();

		for(int i=0; i<length; i++){
			inputObjects.add(copyArrayA[i]);
		}

    }

    /**
     * Same algorithm as the array version, but it reads and writes copyArrayA and merges through
     * copyArrayB.
     */
    public void mergeAndSort(int l, int h, int length){

    	int m = (l + h) / 2; // get the midpoint

        if(length<=1){

        	return;
        
        }else if(length==2){

        	if( copyArrayA[l] == getFonter(copyArrayA[l], copyArrayA[l+1]) ){

        		WorldObject temp = copyArrayA[l+1];

        		copyArrayA[l+1] = copyArrayA[l];

        		copyArrayA[l] = temp;

        	}

        }else{

        	mergeAndSort(l, m, (m-l)+1);              
	        mergeAndSort(m + 1, h, h-m);              

	        int copyBeginIndex = 0;

	        int i = l;
	        int j = m + 1;

	        for (int k = 0; k < length; k++) {

	        	if( copyArrayA[i] == getFonter(copyArrayA[i], copyArrayA[j]) ){

        			copyArrayB[copyBeginIndex++] = copyArrayA[j++];

	            }else {

        			copyArrayB[copyBeginIndex++] = copyArrayA[i++];
	            }

	            if (i > m || j > (l + length - 1))
	                break;
	        }

	        // Entering values left from 1/2 list.
	        while (i <= m)
	        	copyArrayB[copyBeginIndex++] = copyArrayA[i++];

	        // Entering values left from 2/2 list.
	        while (j <= h)
	        	copyArrayB[copyBeginIndex++] = copyArrayA[j++];

	        // Moving sorted array to our array.
	        copyBeginIndex = 0;

	        while (l <= h)
	            copyArrayA[l++] = copyArrayB[copyBeginIndex++];

        }


    }

    

}
