/*
 * Plain field holder with no parsing code; whoever creates it sets each field directly.
 */
package com.belleria.war2victory.data.net.model;

public class CityRankData {
    public int rank;
    public int iconId;
    public String cityName;
    public String commander;
    public String armyGroup;
    public int population;
}
