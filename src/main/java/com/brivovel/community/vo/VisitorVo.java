/*
 * Holds the visitor cars listed on the parking screen. Each Visitor is fixed once constructed,
 * with its lpr value and the visit's start and end times as strings, while setVisitor can swap the
 * whole list at once.
 */
package com.brivovel.community.vo;

import java.util.List;

/**
 * Visitor cars shown on the parking visitors screen.
 */
public class VisitorVo {
    private List<Visitor> visitor;

    public List<Visitor> getVisitor() {
        return visitor;
    }

    public void setVisitor(List<Visitor> visitor) {
        this.visitor = visitor;
    }

    public static class Visitor {
        private String lpr;
        private String startTime;
        private String endTime;

        public Visitor(String lpr, String startTime, String endTime) {
            this.lpr = lpr;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getLpr() {
            return lpr;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
