/*
 * Holds one quiz page: question text and type, an image url, a subAns string, an integer-keyed
 * answer map, and lists of options, correct options, integer answers and selected indexes. The
 * collections start empty and most strings start empty, but id and qnImageUrl start null. Getters
 * return the live collections, so callers can fill them in place rather than through setters.
 */
package com.quaralin.vo;

import java.util.ArrayList;
import java.util.HashMap;

public class QuizPagesVO {
    /**
     * Unlike the other strings here, id and qnImageUrl have no default, so getId and getQnurl
     * return null until set.
     */
    private String id;
    private int index;
    private String qnImageUrl;
    private String question = "";
    private String qType = "";
    private String subAns = "";
    private ArrayList<Integer> anslist = new ArrayList<Integer>();
    private ArrayList<OptionsVO> correctOptionList = new ArrayList<OptionsVO>();
    private ArrayList<OptionsVO> optionList = new ArrayList<OptionsVO>();
    private HashMap<Integer, String> answerMap = new HashMap<Integer, String>();
    private ArrayList<Integer> selected_Index_To_Show = new ArrayList<Integer>();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getqType() {
        return qType;
    }

    public void setqType(String qType) {
        this.qType = qType;
    }

    public ArrayList<OptionsVO> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<OptionsVO> optionList) {
        this.optionList = optionList;
    }

    public ArrayList<OptionsVO> getCorrectOptionList() {
        return correctOptionList;
    }

    public void setCorrectOptionList(ArrayList<OptionsVO> correctOptionList) {
        this.correctOptionList = correctOptionList;
    }

    public ArrayList<Integer> getAnslist() {
        return anslist;
    }

    public void setAnslist(ArrayList<Integer> anslist) {
        this.anslist = anslist;
    }

    public String getSubAns() {
        return subAns;
    }

    public void setSubAns(String subAns) {
        this.subAns = subAns;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads qnImageUrl; this accessor pair is named getQnurl and setQnurl rather than after the
     * field.
     */
    public String getQnurl() {
        return qnImageUrl;
    }

    public void setQnurl(String qnurl) {
        this.qnImageUrl = qnurl;
    }

    /**
     * Keys are Integer, so a lookup with an int autoboxes, and a missing key yields null from
     * HashMap.get.
     */
    public HashMap<Integer, String> getAnswerMap() {
        return answerMap;
    }

    public void setAnswerMap(HashMap<Integer, String> answerMap) {
        this.answerMap = answerMap;
    }

    public ArrayList<Integer> getSelected_Index_To_Show() {
        return selected_Index_To_Show;
    }

    public void setSelected_Index_To_Show(ArrayList<Integer> selected_Index_To_Show) {
        this.selected_Index_To_Show = selected_Index_To_Show;
    }

}
