/*
 * Serializable holder of seven image-related string values, exposed through plain getters and
 * setters. @Keep stops code shrinking from stripping or renaming its members.
 */
package com.sky.puzzle.allgame.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GameAssets implements Serializable {
    /**
     * The fields are package-private, so code in this package can read or write them without the
     * accessors. None is initialized, so each stays null until set.
     */
    String brick;
    String brickTiny;
    String cover;
    String coverTiny;
    String square;
    String thumb;
    String wall;
    public String getBrick() {
        return brick;
    }

    public String getBrickTiny() {
        return brickTiny;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverTiny() {
        return coverTiny;
    }

    public String getSquare() {
        return square;
    }

    public String getThumb() {
        return thumb;
    }

    public String getWall() {
        return wall;
    }

    public void setBrick(String brick) {
        this.brick = brick;
    }

    public void setBrickTiny(String brickTiny) {
        this.brickTiny = brickTiny;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverTiny(String coverTiny) {
        this.coverTiny = coverTiny;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setWall(String wall) {
        this.wall = wall;
    }
}
