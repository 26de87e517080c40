/*
 * Converts a pixel position into a clamped row and column on a map whose grid lines have slopes
 * 0.5 and -0.5. init must run first, because it stores the sizes, precomputes the edge lengths and
 * row-line intercept, and allocates the result array. The same array is returned and overwritten
 * on every call.
 */
package zenlavia.com.playday.tool;

public class ConvertXYToRCTool {

    private int privotPointY;

    private float tempX;
    private float tempY;
    private float tempX2;
    private float tempY2;
    private float line2YIntercspt;
    private float line1Yintercspt;
    private float mapColumnEdgeLength;
    private float mapRowEdgeLength;

    private int[] rowAndColumn;

    private int tileHeight;
    private int tileRowNum;
    private int tileColumnNum;


    public int[] convertXYToRowColumnOfWorld(int worldXInMap, int worldYInMap) {

        tempX = worldXInMap;
        // Shifts y so it is measured from the pivot plus half a tile height for each row.
        tempY = worldYInMap - (privotPointY + (tileHeight/2)*tileRowNum);

        line2YIntercspt = tempY - 0.5f*tempX;    //y = mx+b ==> y-mx = b

        // Intersects the slope-0.5 line through the point with y = -0.5x: solving 0.5x + b = -0.5x
        // gives x = -b.
        tempX2 = (line2YIntercspt)/(-1);
        tempY2 = 0.5f*tempX2 + line2YIntercspt;

        // column index from the distance to the projected point, scaled by the column edge length
        if (tempX < tempX2) {
            rowAndColumn[1] = 0;
        }
        else {
            rowAndColumn[1] = (int)((Math.sqrt((tempX-tempX2)*(tempX-tempX2) + (tempY-tempY2)*(tempY-tempY2)))/(mapColumnEdgeLength) * tileColumnNum);
        }

        line2YIntercspt = tempY - -0.5f*tempX;

        // Intersects the slope -0.5 line through the point with the slope-0.5 line of intercept
        // line1Yintercspt: -0.5x + b2 = 0.5x + c gives x = b2 - c.
        tempX2 = (line2YIntercspt) - (line1Yintercspt);
        tempY2 = -0.5f*tempX2 + line2YIntercspt;

        // row index from the distance to the projected point, scaled by the row edge length
        if (tempX > tempX2) {
           rowAndColumn[0] =0;
        }
        else {
           rowAndColumn[0] = (int)((Math.sqrt((tempX-tempX2)*(tempX-tempX2) + (tempY-tempY2)*(tempY-tempY2)))/(mapRowEdgeLength) * tileRowNum);
        }

        // Clamps both indices into 0 to count - 1, so points outside the map snap to the nearest
        // edge tile.
        if (rowAndColumn[0] < 0) {
           rowAndColumn[0] = 0;
        }
        else if (rowAndColumn[0] >= tileRowNum) {
           rowAndColumn[0] = (tileRowNum-1);
        }

        if (rowAndColumn[1] < 0) {
           rowAndColumn[1] = 0;
        }
        else if (rowAndColumn[1] >= tileColumnNum) {
           rowAndColumn[1] = (tileColumnNum-1);
        }

        return rowAndColumn;
    }

    public void init( int mapRowNum ,int mapColumnNum, int tileWidth, int tileHeight) {

        this.privotPointY = 0;

        this.tileHeight = tileHeight;

        this.tileRowNum = mapRowNum;
        this.tileColumnNum = mapColumnNum;

        // The half-height uses integer division before the square root. For example, tileHeight 40
        // with 10 rows gives sqrt(200² + 400²) ≈ 447.2.
        mapRowEdgeLength = (float)Math.sqrt((((tileHeight)/2)*tileRowNum)*(((tileHeight)/2)*tileRowNum) + (tileHeight*tileRowNum)*(tileRowNum*tileHeight));
        mapColumnEdgeLength = (float)Math.sqrt((((tileHeight)/2)*tileColumnNum)*(((tileHeight)/2)*tileColumnNum) + (tileHeight*tileColumnNum)*(tileColumnNum*tileHeight));

        // This equals -tileRowNum * tileHeight, the intercept used for the row projection.
        line1Yintercspt = -0.5f*(tileRowNum*2*tileHeight);

        rowAndColumn = new int[2];


    }

}
