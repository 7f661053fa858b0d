/*
 * Helps build officer pick lists. It maps a star count to its drawable and sorts officers. It also
 * produces two filtered lists from the officer list held by command 11027 plus caller-supplied
 * candidates. The two filters split on kind == 1, and each drops any officer whose id appears in
 * the selected list.
 */
package com.belleria.war2victory.game.ui.unit;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerListData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UnitListHelper {
    /**
     * Stars 1 to 5 map to their own icon; any other value, such as 0 or 6, falls back to star_1.
     */
    public static final int getStarIcon(int star) {
        switch (star) {
            case 1:
                return R.drawable.star_1;
            case 2:
                return R.drawable.star_2;
            case 3:
                return R.drawable.star_3;
            case 4:
                return R.drawable.star_4;
            case 5:
                return R.drawable.star_5;
        }

        return R.drawable.star_1;
    }

    /**
     * 普通武将列表过滤
     */
    public static final List<Officer> filterNormalUnits(ArrayList<Officer> candidateUnit, ArrayList<Officer> selectedUnit) {
        List<Officer> unitList1 = new ArrayList<>();
        OfficerListData officerListData = (OfficerListData)CommandManager.getInstance().getCommand(11027);
        List<Officer> officerList = officerListData.officers;
        for (int i = 0; i < officerList.size(); i++) {
            Officer officer = officerList.get(i);
            //普通武将
            if (officer.star == 5
                    && officer.kind != 1//普通武将
                    && officer.slot == 0//空闲状态
                    && officer.locked != 1) {//没锁定
                unitList1.add(officer);
            }
        }

        // An officer present in both lists is not merged, so it can appear twice in the result.
        unitList1.addAll(candidateUnit);

        //普通武将M
        List<Officer> unitListM = new ArrayList<>();
        for (int i = 0; i < unitList1.size(); i++) {
            if (unitList1.get(i).kind != 1) {
                boolean isSelected = false;
                for (int j = 0; j < selectedUnit.size(); j++) {
                    // Matching is by id alone; the loop keeps scanning after a match, so duplicate
                    // selected entries change nothing.
                    if (unitList1.get(i).id == selectedUnit.get(j).id) {
                        isSelected = true;
                    }
                }
                if (!isSelected) {
                    unitListM.add(unitList1.get(i));
                }
            }
        }

        return unitListM;
    }

    /**
     * 对武将列表进行排序
     */
    public static final void sortUnits(ArrayList<Officer> candidateUnit) {
        // Sorts the given list in place; nothing is returned.
        Collections.sort(candidateUnit, new Comparator<Officer>() {
            @Override
            public int compare(Officer unit1, Officer unit2) {
                // Officers of kind 1 sort first and compare equal to each other; the rest follow
                // by star, highest first. Example: A(kind 0, star 3), B(kind 1), C(kind 0, star 5)
                // sorts to B, C, A. Collections.sort is stable, so equal officers keep their input
                // order.
                int result = (unit2.kind == 1) ? 0 : -1;
                if (unit1.kind != 1) {
                    if (unit2.kind == 1) {
                        result = 1;
                    } else {
                        result = (unit1.star > unit2.star) ? -1 : (unit1.star < unit2.star ? 1 : 0);
                    }
                }
                return result;
            }
        });
    }

    /**
     * 特殊武将列表过滤
     */
    public static final List<Officer> filterSpecialUnits(ArrayList<Officer> candidateUnit, ArrayList<Officer> selectedUnit) {
        List<Officer> unitList1 = new ArrayList<>();
        OfficerListData officerListData = (OfficerListData)CommandManager.getInstance().getCommand(11027);
        List<Officer> officerList = officerListData.officers;
        for (int i = 0; i < officerList.size(); i++) {
            Officer officer = officerList.get(i);
            //特殊武将
            if (officer.kind == 1
                    && officer.slot == 0//空闲状态
                    && officer.locked != 1) {//没锁定
                unitList1.add(officer);
            }
        }

        unitList1.addAll(candidateUnit);

        //特殊武将M
        List<Officer> unitListM = new ArrayList<>();
        for (int i = 0; i < unitList1.size(); i++) {
            if (unitList1.get(i).kind == 1) {
                boolean isSelected = false;
                for (int j = 0; j < selectedUnit.size(); j++) {
                    if (unitList1.get(i).id == selectedUnit.get(j).id) {
                        isSelected = true;
                    }
                }
                if (!isSelected) {
                    unitListM.add(unitList1.get(i));
                }
            }
        }

        return unitListM;
    }
}
