/*
 * Holds the static tables for the union position grid: header titles, twelve operation names, a
 * per-position permission matrix and per-position member limits. UnionPositionWindow's adapter
 * implements this interface to read the tables, matching the five header columns to the matrix
 * rows and to the limits by the same index 0–4.
 */
package com.belleria.war2victory.game.ui.union;

import com.belleria.war2victory.R;

public interface UnionPositionData {
    /** 表头 */
    static int[] headerTitleIds = new int[] { R.string.S09971, R.string.S09972,
            R.string.S09973, R.string.S09974, R.string.S09975 
    };

    /** 操作 */
    static int[] permissionNameIds = new int[] { R.string.S09691, R.string.S09728, R.string.S300,
            R.string.S09730, R.string.S09731,
            R.string.S09732, R.string.S09733,
            R.string.S09734, R.string.S09735,
            R.string.S09736, R.string.S09737,
            R.string.V24S09872
    };

    /** 官职对应权限 */
    static int[][] permissionMatrix = createPermissionMatrix();

    
    /**
     * Builds one row per header column, master first; each row holds twelve flags in the order of
     * permissionNameIds, where 1 marks the operation as allowed for that position.
     */
    static int[][] createPermissionMatrix() {
        int[][] matrix = new int[5][];
        int[] canOperate = new int[] { 1, 1, 1, 1,
        1, 1, 1, 1,
        1, 1, 1,1 
        };

        int[] headQuarter = new int[] { 1, 0, 0, 1,
        1, 1, 1, 0,
        0, 1, 0,1 
        };
        int[] marshal = new int[] { 1, 0, 0, 1,
        0, 1, 1, 0,
        0, 0, 0,0 
        };
        matrix[0] = new int[] { 0, 1, 1, 1,
        1, 1, 1, 1,
        1, 1, 1,1 
        };
        matrix[1] = canOperate;
        matrix[2] = headQuarter;
        matrix[3] = marshal;
        // The last position gets only the sixth and seventh operations, the same pair that every
        // other row also allows.
        matrix[4] = new int[] { 
                0, 0, 0, 0,
                0, 1, 1, 0,
                0, 0, 0, 0
            };
        return matrix;
    };

    /** 官职限制数量 */
    static int[] maxCounts = new int[] { 1, 2, 6, -1, -1 };
    
    
}
