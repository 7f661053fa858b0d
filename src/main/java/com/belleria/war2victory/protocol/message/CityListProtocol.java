/*
 * Sends a city id as a long for protocol 20014. On state code 1 it rebuilds the city list from the
 * response and drops cities whose amount is not positive.
 */
package com.belleria.war2victory.protocol.message;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;

public class CityListProtocol extends NetCommand {
   public long cityId;
   public int count;
   public ArrayList<CityInfo> cities = new ArrayList();

   public CityListProtocol() {
      this.protocolId = 20014;
   }

   @Override
   public NetBuffer buildRequest() {
      NetBuffer buffer = super.buildRequest();
      buffer.writeLong(this.cityId);
      return buffer;
   }

   public void setCityId(long id) {
      cityId = id;
   }

   @Override
   public void parseResponse(NetBuffer buffer) {
      Logger.log("Prot", "doProtocol -------------------------------- " + protocolId);
      switch(stateCode) {
      case 1:
         this.cities.clear();
         // count keeps the number the server sent, so it can be larger than cities.size(). Amounts
         // 5, 0 and 2 give a count of 3 but only two cities.
         this.count = buffer.readInt();

         for(int index = 0; index < this.count; ++index) {
            CityInfo city = new CityInfo(buffer);
            // only cities with a positive amount are kept
            if(city.amount > 0) {
               this.cities.add(city);
            }
         }
      default:
      }
   }
}
