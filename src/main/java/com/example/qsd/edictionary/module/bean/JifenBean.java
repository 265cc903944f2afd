/*
 * Holds a points total as a double and a list of points records; nothing in the class sets a
 * field, so until they are filled from outside getCountPoints gives 0.0 and getPointsList gives
 * null.
 */
package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.List;

/**
 * One page of the user's points records and the points total.
 */
public class JifenBean extends BaseModel {

    private double countPoints;
    private List<PointsListBean> pointsList;

    public double getCountPoints() {
        return countPoints;
    }

    public List<PointsListBean> getPointsList() {
        return pointsList;
    }

    /**
     * One record: a title, its points as a double, and its creation time kept as plain text.
     */
    public static class PointsListBean extends BaseModel {

        private double points;
        private String create_time;
        private String title;

        public double getPoints() {
            return points;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTitle() {
            return title;
        }
    }
}
