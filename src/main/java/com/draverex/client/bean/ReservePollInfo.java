/*
 * Holds one reservation slot: its pool id and start and end times, all as strings.
 */
package com.draverex.client.bean;

import java.io.Serializable;

public class ReservePollInfo implements Serializable {

    /**
     * poolId : 1
     * startTime :
     * endTime :
     */

    public String poolId;
    public String startTime;
    public String endTime;
}
