/*
 * Keeps the signed-in account's contacts, friend-invite records, group avatar paths and two lists
 * of disabled ids in one SQLite database reached through a shared DbHelper. Every method gets its
 * database from dbHelper, so init must run first (the GroupDao constructor calls it), or dbHelper
 * is still null. Contacts live in "uers", each row tagged in ofuser with the current
 * UserDataManager account; invite records live in "new_friends_msgs" and are looked up by sender
 * username; group rows go to GroupDao.TABLE_NAME; the disabled lists are stored as joined strings
 * in "pref". Many methods are synchronized on the single instance, so those calls run one at a
 * time.
 */
package com.sybetor.welink.chat.applib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.chat.data.GroupEntity;
import com.sybetor.welink.chat.data.InviteMessage;
import com.sybetor.welink.chat.data.InviteMessage.InviteMesageStatus;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*管理好友表和好友申请信息的表*/
public class DbManager {
    /**
     * Built eagerly when the class loads; its dbHelper stays null until init is called.
     */
    private static DbManager instance =new DbManager();
    /**
     * Assigned by init and read by every query method.
     */
    private DbHelper dbHelper;

    /**
     * Package-private. Each call replaces the helper with whatever DbHelper.getInstance returns
     * for this context.
     */
    void init(Context context){
        dbHelper=DbHelper.getInstance(context);
    }
    /**
     * The instance already exists, so this returns the same object on every call.
     */
    public synchronized static DbManager getInstance(){



        return  instance;
    }
    /**
     * 保存每日更新的好友列表
     * @param contactList 好友列表
     */
    public synchronized void saveUsers(List<User> contactList){
        // A null or empty list returns before any database access.
        if(contactList==null || contactList.size()==0){
            return;
        }
        // This handle is used only for the isOpen check; each saveUser call below gets its own
        // handle from the helper.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        LogUtils.logErrorWithTag("DemoDBManage", "存入到数据库中");
        if(db.isOpen()){
            // Each user is written by a separate saveUser call, not inside one transaction.
            for(User user:contactList){
                saveUser(user) ;
            }

        }
        LogUtils.logErrorWithTag("DemoDBManage", "保存完毕");
    }
    /**
     * 保存一个好友
     * @param user 好友对象
     *
     */
    public synchronized void saveUser(User user){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values= new ContentValues();
        String username=user.getUsername();
        // Falls back to uid only when username is null, so a user known only by uid still gets a
        // key.
        values.put("username", username==null ? user.uid : username);
        // Null fields are left out of values, so the row written by replace holds column defaults
        // for them.
        if(user.getNick()!=null)
            values.put("nick", user.getNick());
        if(user.getAvartar()!=null)
            values.put("avatar", user.getAvartar());
        if(user.headpath!=null)
            values.put("headpath",user.headpath);
        // The note is written only when JsonResponseUtils.isEmpty says it is not empty.
        if(!JsonResponseUtils.isEmpty(user.note)){
            values.put("note",user.note);
            LogUtils.logErrorWithTag("DemoHXSDKHp","nick: "+user.getNick()+" noto:" + user.note);
        }

        // Tags the row with the current account, which getUsersForCurrentUser filters on;
        // clearUserOwner later sets this to "-1".
        values.put("ofuser", UserDataManager.getInstance().account);
        if(db.isOpen()){
            // replace runs INSERT OR REPLACE directly, unlike saveOrUpdateUser, which checks
            // hasUser first and then updates or inserts.
            db.replace("uers", null, values);
        }

    }
    /**
     * 获得当前用户的联系人列表
     *
     */
    public synchronized Map<String,User> getUsersForCurrentUser() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String,User> users = new HashMap<String,User>();
        if(db.isOpen()){
            // This string is only logged; the query below binds the account as a parameter.
            String sql="select * from uers where ofuser =? "+  UserDataManager.getInstance().account;
            LogUtils.logErrorWithTag("DemoDBManage",sql);

            // Only rows owned by the current account are returned, so rows that clearUserOwner set
            // to "-1" drop out here.
            Cursor cursor = db.rawQuery("select * from uers where ofuser = ? ", new String[]{UserDataManager.getInstance().account});
            LogUtils.logErrorWithTag("DemoDBManage", "db 查到的行数" + cursor.getCount()+"");
            while (cursor.moveToNext()) {
                User user=readUser(cursor);
                // The map is keyed by username, so when usernames repeat, the last row read wins.
                users.put(user.getUsername(), user);
                LogUtils.logErrorWithTag("DemoDBManage", "读取一次 ");
            }
            cursor.close();
        }
        return users;
    }
    /**
     * 获得所有的联系人列表
     *
     */
    public synchronized Map<String,User> getAllUsers() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String,User> users = new HashMap<String,User>();
        if(db.isOpen()){
            // Returns every row whatever its ofuser value, including rows cleared to "-1".
            Cursor cursor = db.rawQuery("select * from uers", null);

            while (cursor.moveToNext()) {
                User user=readUser(cursor);
                users.put(user.getUsername(), user);
                LogUtils.logErrorWithTag("DemoDBManage", "读取一次 ");
            }
            cursor.close();
        }
        return users;
    }


    /**
     * 封装User对象
     * @param cursor
     * @return
     */
    private User readUser(Cursor cursor) {
        String username = cursor.getString(cursor.getColumnIndex("username"));
        String nick = cursor.getString(cursor.getColumnIndex("nick"));
        String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        String useraccount=cursor.getString(cursor.getColumnIndex("ofuser"));
        String headpath=cursor.getString(cursor.getColumnIndex("headpath"));
        String note=cursor.getString(cursor.getColumnIndex("note"));
        User user = new User();

        user.ofuser = useraccount;
        user.setUsername(username);
        user.setNick(nick);
        user.setAvartar(avatar);
        user.headpath =headpath;
        user.note=note;
        // Every user built here is passed with its username to MainActivity.setContactHeader
        // before being returned, so both contact list readers go through that step.
        MainActivity.setContactHeader(username,user);
        return user;
    }


    /**
     * 清除该好友的所属用户和备注
     * @param useraccount
     */
    public synchronized void clearUserOwner(String useraccount){
        // Keeps the row but detaches it: getUsersForCurrentUser stops returning it, while
        // getAllUsers, getUsersByNames and hasUser still see it. It matches on username alone,
        // whichever account owns the row.
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        if(db.isOpen()){
            ContentValues values=new ContentValues();
            values.put("ofuser","-1");
            //把备注也清除掉
            values.put("note","");
            db.update("uers",values,"username = ?", new String[]{useraccount});
        }
    }

    /**
     * 根据用户名更新用户的备注
     * @param username
     * @param note
     */
    public synchronized void updateUserNote(String username, String note){
        // Unlike most writers, this one has no isOpen check. A null note writes SQL NULL.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("note", note);
        db.update("uers", values, "username = ?", new String[] { username });
    }
    /**
     * 保存一个好友
     * @param user 好友对象
     *
     */
    public synchronized void saveOrUpdateUser(User user){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values= new ContentValues();
        String username=user.getUsername();
        // Falls back to uid when the username is blank according to JsonResponseUtils.isBlank;
        // saveUser checks only for null.
        if (JsonResponseUtils.isBlank(username))username=user.uid;
        values.put("username", username);
        if(user.getNick()!=null)
            values.put("nick", user.getNick());
        // Avatar and headpath are added only when not blank, so an update keeps the stored values
        // instead of clearing them.
        if(!JsonResponseUtils.isBlank(user.getAvartar()))
            values.put("avatar", user.getAvartar());
        if(!JsonResponseUtils.isBlank(user.headpath))
            values.put("headpath", user.headpath);
        if(!JsonResponseUtils.isEmpty(user.note))
            values.put("note",user.note);

        // No ofuser is put here: an insert gets the column default, and an update keeps the
        // existing owner.
        if(db.isOpen()){

            //如果存在该username的话就做更新操作，不存在这次插入
            if(hasUser(username)){
                long newrow = db.update("uers", values, "username = ?", new String[] { username });
            }else{
                db.insert("uers", null, values);
            }

        }

    }

    /**
     * 根据用户名获取对应的用户数据
     * @param usernames
     * @return
     */
    public Map<String,User> getUsersByNames(List<String> usernames){
        // Builds one "?" per name: for ["a","b","c"] the loop runs size-1 = 2 times, giving
        // "?,?,?" to match the three args. With one name the loop does not run.
        Map<String,User> userMap = new HashMap<>();
        SQLiteDatabase db= dbHelper.getWritableDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        for(int i=0;i<usernames.size()-1;i++){
            sb.append(",?");
        }
        // Reads only four columns, so the returned users have no avatar or ofuser, and unlike
        // readUser they are not passed to setContactHeader.
        String sql="select username,nick,headpath,note from uers where username in ("+ sb.toString()+")";
        String []args=new String[usernames.size()];
        usernames.toArray(args);
        if(db.isOpen()){
            Cursor cursor=db.rawQuery(sql,args);
            LogUtils.logErrorWithTag("DemoDBManage", "查到的行数" + cursor.getCount()+"");
            while(cursor.moveToNext()){
                String username=cursor.getString(cursor.getColumnIndex("username"));
                String nick=cursor.getString(cursor.getColumnIndex("nick"));
                String headpath=cursor.getString(cursor.getColumnIndex("headpath"));
                String note = cursor.getString(cursor.getColumnIndex("note"));
                User user = new User();
                user.setUsername(username);
                user.setNick(nick);
                user.headpath=headpath;
                user.note=note;
                userMap.put(username,user);

            }
            cursor.close();
        }
        return userMap;
    }


    /**
     * 保存或者更新从服务端获取的用户列表
     * @param contactList 好友列表
     */
    public void saveOrUpdateUsers(List<User> contactList){

        // Each saveOrUpdateUser call locks on its own, so other synchronized calls can interleave
        // between users. A null list throws when iterated.
        for(User user:contactList){
            saveOrUpdateUser(user) ;
        }

    }

    /**
     * 保存群号和群头像信息
     * @param groupEntityMap
     */
    public void saveGroups(Map<String,GroupEntity> groupEntityMap){

        // Not synchronized. Each entry is written by its own replace, with the id taken from the
        // entity's groupid rather than from the map key.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Set<String> groupids =  groupEntityMap.keySet();
        for(String groupid: groupids){
            GroupEntity ge = groupEntityMap.get(groupid);
            ContentValues values = new ContentValues();
            values.put(GroupDao.GROUP_ID_COLUMN,ge.groupid);
            values.put(GroupDao.GROUP_HEADPATH_COLUMN,ge.group_headpath);
            sqLiteDatabase.replace(GroupDao.TABLE_NAME,null,values);
            LogUtils.logErrorWithTag("KEY_VALUE","ge:"+ge.groupid+"  保存了");
        }

    }

    public Map<String,GroupEntity> getGroups(){

        Map<String,GroupEntity> entityMap = new HashMap<>();
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Reads every group row. The map is keyed by group id, so a repeated id keeps the last row
        // read.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+GroupDao.TABLE_NAME,null);
        while (cursor.moveToNext()){
          String groupid = cursor.getString(cursor.getColumnIndex(GroupDao.GROUP_ID_COLUMN));
          String headpath = cursor.getString(cursor.getColumnIndex(GroupDao.GROUP_HEADPATH_COLUMN));
          GroupEntity groupEntity = new GroupEntity();
          groupEntity.groupid=groupid;
          groupEntity.group_headpath=headpath;
          entityMap.put(groupid,groupEntity);
        }
        cursor.close();
        return entityMap;

    }


    /**
     * Matches the username across all owners; any matching row counts.
     */
    public boolean hasUser(String username){
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor= sqLiteDatabase.rawQuery("select * from uers where username = ?",new String[]{username});
        boolean has = cursor.getCount()>0;
        cursor.close();
        return has;
    }

//被屏蔽的群组表
    public void saveDisabledGroups(List<String> groups) {
        savePref("disabled_groups", groups);
    }

    public List<String> getDisabledGroups(){
        return getPref("disabled_groups");
    }

    public void saveDisabledIds(List<String> ids){
        savePref("disabled_ids",ids);
    }

    public List<String> getDisabledIds(){
        return getPref("disabled_ids");
    }

    /**
     * Appends "$" after every element: ["g1","g2"] becomes "g1$g2$", and an empty list becomes "".
     * The update has no where clause, so it rewrites that column in every pref row; if pref has no
     * rows, nothing is stored.
     */
    private synchronized void savePref(String column,List<String> array){

        StringBuilder strBuilder=new StringBuilder();
        for(String str:array){
            strBuilder.append(str).append("$");
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            ContentValues values=new ContentValues();
            values.put(column, strBuilder.toString());
            db.update("pref",values,null,null);
        }

    }

    /**
     * The column name is joined into the SQL text, so callers pass only the fixed names used
     * above. Only the first pref row is read.
     */
    private synchronized List<String> getPref(String column){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql="select "+column+" from pref";
        Cursor cursor= db.rawQuery(sql,null);
        if(cursor.moveToFirst()){
            List<String> array=null;

            String array_string=cursor.getString(0);

            // A null or empty stored value gives null rather than an empty list.
            if(array_string!=null && !array_string.equals("")){
                cursor.close();
                // "$" is escaped because split takes a regex. "g1$g2$" splits to ["g1","g2"],
                // since String.split drops trailing empty strings.
                String[] array_str=array_string.split("\\$");

                if(array_str!=null && array_str.length>0){
                    array=new ArrayList<String>();
                    for(String str:array_str){
                        array.add(str);
                    }
                }
            }
            return array;
        }else{
            cursor.close();
            return null;
        }

    }


    /**
     * 保存好友申请信息
     * @param message InviteMessage
     * @return 返回保存消息的id
     */
    public synchronized Integer saveInviteMessage(InviteMessage message){
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // -1 is returned when the database is not open or the id query finds no row.
        Integer id = -1;
        if(sqLiteDatabase.isOpen()){
            //你可以根据下面对属性的set方法，对应到属性的值
            ContentValues cv= new ContentValues();
            cv.put("username", message.getFrom());
            cv.put("groupid", message.getGroupId());
            cv.put("groupname", message.getGroupName());
            cv.put("reason", message.getReason());
            cv.put("time", message.getTime());
            // The status is stored as its enum ordinal, and getInviteMessages maps it back by
            // ordinal, so reordering InviteMesageStatus changes the meaning of rows already saved.
            cv.put("status", message.getStatus().ordinal());
            // The sender's profile columns are filled only when a user is attached. Here the
            // column is "avartar", while the contacts table uses "avatar".
            if(message.user != null){
                cv.put("headpath",message.user.headpath);
                cv.put("nick",message.user.getNick());
                cv.put("avartar",message.user.getAvartar());
            }


            //如果已有该记录，则更新相关信息
            Cursor cursor;
            // Keeps one record per sender. An existing row for getFrom is overwritten with every
            // column in cv and its id is read back; otherwise a new row is inserted.
            if(hasInviteFrom(message.getFrom())) {
                updateInviteByUser(message.getFrom(),cv);
                // If several rows share this username, moveToFirst takes the first one's id.
                cursor = sqLiteDatabase.rawQuery("select id from new_friends_msgs where username = ?",new String[]{message.getFrom()});
            } else {
                sqLiteDatabase.insert("new_friends_msgs", null, cv);
                // last_insert_rowid() is the same value on every row this returns, and the table
                // holds at least the row just inserted, so moveToFirst finds it.
                cursor = sqLiteDatabase.rawQuery("select last_insert_rowid() from new_friends_msgs",null);
            }
            if(cursor.moveToFirst()){
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Not synchronized itself; when called from saveInviteMessage it runs under that method's
     * lock.
     */
    public boolean hasInviteFrom(String username){
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor= sqLiteDatabase.rawQuery("select * from new_friends_msgs where username = ?",new String[]{username});
        boolean has = cursor.getCount()>0;
        cursor.close();
        return has;
    }
    /**
     * 更新invitemessage的status
     * @param id 按username列匹配的id
     * @param values
     */
    public synchronized void updateInviteById(int id,ContentValues values){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.update("new_friends_msgs",values,"username = ?", new String[] { String.valueOf(id) });
        }
    }

    /**
     * 更新invitemessage的status
     * @param values 更新信息
     */
    public synchronized void updateInviteByUser(String user,ContentValues values){
        // Updates every row from this sender, changing only the columns present in values.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            long count= db.update("new_friends_msgs",values,"username = ?", new String[]{user});
        }
    }


    /**
     * 获取所有的申请信息
     * @return 所有的申请信息
     */
    public synchronized List<InviteMessage> getInviteMessages() {

        SQLiteDatabase sqliteDatabase = dbHelper.getReadableDatabase();
        List<InviteMessage> message= new ArrayList<InviteMessage>();

        if(sqliteDatabase.isOpen()){
            Cursor cursor = sqliteDatabase.rawQuery("select * from new_friends_msgs desc", null);
            while (cursor.moveToNext()) {

                // Each row becomes an InviteMessage whose user is built from the stored sender
                // columns, with uid and username both set to the sender.
                InviteMessage msg= new InviteMessage();
                int id=cursor.getInt(cursor.getColumnIndex("id"));
                String from = cursor.getString(cursor.getColumnIndex("username"));
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupname = cursor.getString(cursor.getColumnIndex("groupname"));
                String reason = cursor.getString(cursor.getColumnIndex("reason"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));

                String nick=cursor.getString(cursor.getColumnIndex("nick"));
                String headpath= cursor.getString(cursor.getColumnIndex("headpath"));
                String avartar=cursor.getString(cursor.getColumnIndex("avartar"));

                User user= new User();
                user.setAvartar(avartar);
                user.setNick(nick);
                user.uid=from;
                user.setUsername(from);
                user.headpath=headpath;
                // As in readUser, the sender's User is passed to MainActivity.setContactHeader.
                MainActivity.setContactHeader(from,user);
                msg.user=user;
                msg.setId(id);
                msg.setFrom(from);
                msg.setGroupId(groupid);
                msg.setGroupName(groupname);
                msg.setReason(reason);
                msg.setTime(time);
                // Checks the stored ordinal against seven statuses in turn; a value that matches
                // none leaves setStatus uncalled.
                if(status== InviteMesageStatus.BEINVITEED.ordinal())
                    msg.setStatus(InviteMesageStatus.BEINVITEED);
                else if(status==InviteMesageStatus.BEAGREED.ordinal())
                    msg.setStatus(InviteMesageStatus.BEAGREED);
                else if(status==InviteMesageStatus.BEREFUSED.ordinal())
                    msg.setStatus(InviteMesageStatus.BEREFUSED);
                else if(status==InviteMesageStatus.AGREED.ordinal())
                    msg.setStatus(InviteMesageStatus.AGREED);
                else if(status==InviteMesageStatus.REFUSED.ordinal())
                    msg.setStatus(InviteMesageStatus.REFUSED);
                else if(status==InviteMesageStatus.BEAPPLYED.ordinal())
                    msg.setStatus(InviteMesageStatus.BEAPPLYED);
                else if(status==InviteMesageStatus.WAIT.ordinal())
                    msg.setStatus(InviteMesageStatus.WAIT);

                message.add(msg);
            }
            cursor.close();

        }
        return message;
    }

    /**
     * 删除申请消息
     * @param groupid
     */
    public synchronized  void deleteInviteMessages(String groupid){
        // Deletes every invite row whose username column equals the argument.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            long count= db.delete("new_friends_msgs","username = ?", new String[] { groupid });
        }
    }
    /**
     * Single-entry form of the saveGroups loop, using the same replace on GroupDao.TABLE_NAME.
     */
    public void saveGroup(GroupEntity ge){
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(GroupDao.GROUP_ID_COLUMN,ge.groupid);
        values.put(GroupDao.GROUP_HEADPATH_COLUMN,ge.group_headpath);
        sqLiteDatabase.replace(GroupDao.TABLE_NAME,null,values);
        LogUtils.logErrorWithTag("KEY_VALUE", "ge:" + ge.groupid + "  保存了单个");
    }



    /**
     * Does nothing when init never ran. The singleton keeps its dbHelper reference after closing.
     */
    public synchronized void close() {
        if (dbHelper != null) {
            dbHelper.closeDB();

        }
    }

}
