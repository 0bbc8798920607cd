/*
 * Groups app-wide settings: a user details object, an action position string, a migration flag,
 * three CategoryVO lists and an AppVO. Every field starts non-null, so getters return usable
 * objects unless a setter has been passed null.
 */
package com.quaralin.vo;

import java.util.ArrayList;

public class MetaVO {

    private UserRegistrationDetailsVO userVO;
    /**
     * Defaults to "below", and migrationDone defaults to false; the setters replace them without
     * checking the value.
     */
    private String actionPosition = "below";
    private boolean migrationDone = false;
    private ArrayList<CategoryVO> categoryarray = new ArrayList<CategoryVO>();
    /**
     * authorarray and actionarray reuse the CategoryVO element type; each of the three lists is a
     * separate empty instance per MetaVO.
     */
    private ArrayList<CategoryVO> authorarray = new ArrayList<CategoryVO>();
    private ArrayList<CategoryVO> actionarray = new ArrayList<CategoryVO>();
    private AppVO applicationVO = new AppVO();

    /**
     * Creates a fresh UserRegistrationDetailsVO through the setter, so userVO is the one field not
     * filled at its declaration.
     */
    public MetaVO() {
        setUserVO(new UserRegistrationDetailsVO());
    }

    public ArrayList<CategoryVO> getCategoryarray() {
        return categoryarray;
    }

    public void setCategoryarray(ArrayList<CategoryVO> categoryarray) {
        this.categoryarray = categoryarray;
    }

    public ArrayList<CategoryVO> getAuthorarray() {
        return authorarray;
    }

    public void setAuthorarray(ArrayList<CategoryVO> authorarray) {
        this.authorarray = authorarray;
    }

    public AppVO getApplicationVO() {
        return applicationVO;
    }

    public void setApplicationVO(AppVO applicationVO) {
        this.applicationVO = applicationVO;
    }

    public UserRegistrationDetailsVO getUserVO() {
        return userVO;
    }

    public void setUserVO(UserRegistrationDetailsVO userVO) {
        this.userVO = userVO;
    }

    public ArrayList<CategoryVO> getActionarray() {
        return actionarray;
    }

    public void setActionarray(ArrayList<CategoryVO> actionarray) {
        this.actionarray = actionarray;
    }

    public String getActionPosition() {
        return actionPosition;
    }

    public void setActionPosition(String actionPosition) {
        this.actionPosition = actionPosition;
    }

    public boolean isMigrationDone() {
        return migrationDone;
    }

    public void setMigrationDone(boolean migrationDone) {
        this.migrationDone = migrationDone;
    }

}
