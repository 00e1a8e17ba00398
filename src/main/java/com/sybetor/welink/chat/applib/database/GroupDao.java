/*
 * Thin facade that initializes the shared DbManager with a Context and forwards group avatar reads
 * and writes to it. Its constants name the group table and columns that DbManager reads and
 * writes.
 */
package com.sybetor.welink.chat.applib.database;

import android.content.Context;

import com.sybetor.welink.chat.data.GroupEntity;

import java.util.Map;

/**
 * 群组相关的一些操作比如保存群头像
 */
public class GroupDao {

    public static final String GROUP_ID_COLUMN = "group_id";
    public static final String TABLE_NAME="goup_info";
    public  static  final  String GROUP_HEADPATH_COLUMN= "group_headpath";



    /**
     * Creating a GroupDao is what calls DbManager.init, so DbManager's queries work only after one
     * has been constructed.
     */
    public GroupDao(Context context){
        DbManager.getInstance().init(context);
    }
    public void saveGroups(Map<String,GroupEntity> groupEntityMap){

        DbManager.getInstance().saveGroups(groupEntityMap);
    }
    public void saveGroup(GroupEntity groupEntity){

        DbManager.getInstance().saveGroup(groupEntity);
    }
    public Map<String,GroupEntity> getGroups(){

        return DbManager.getInstance().getGroups();
    }



}
