/*
 * Mutable state for one door key on the opening ring. address is the name shown, onLine tells
 * whether its lock is reachable, and center and open are the ring's layout and opening flags.
 * community can be set but has no getter and is read only by toString, which prints all five
 * fields.
 */
package com.brivovel.community.vo;

/**
 * One door key on the opening ring: its name, whether its lock is online, and the ring's state.
 */
public class OponDoorVo {
    private String address;
    private String community;
    private boolean onLine;
    private boolean center;
    private boolean open;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public boolean isCenter() {
        return center;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * The output includes community, the only place its value is read.
     */
    @Override
    public String toString() {
        return "OponDoorVo{address='" + address + "', community='" + community + "', onLine=" + onLine
                + ", center=" + center + ", open=" + open + '}';
    }
}
