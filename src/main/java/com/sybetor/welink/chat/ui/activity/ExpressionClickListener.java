/*
 * Edits the chat input when an expression grid item is tapped. A normal item's name is looked up
 * by reflection as a public static String field of class h, and that value is passed through
 * getSmiledText and appended. The delete item removes text before the cursor. If h.containsKey
 * accepts the text from the last bracket to the cursor, that whole token goes; otherwise one
 * character goes.
 */
package com.sybetor.welink.chat.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.chat.ui.adapter.ExpressionAdapter;

import java.lang.reflect.Field;

//表情录入
class ExpressionClickListener implements AdapterView.OnItemClickListener {
       final ChatActivity activity;
       private final ExpressionAdapter expressionAdapter;

       ExpressionClickListener(ChatActivity activity, ExpressionAdapter expressionAdapter) {
           this.activity = activity;
           this.expressionAdapter = expressionAdapter;
       }

       @Override
       public void onItemClick(AdapterView<?> parent, View view,
                               int position, long id) {
           String filename = expressionAdapter.getItem(position);
           try {
               // Taps take effect only while keyboardModeButton is not visible.
               if (activity.keyboardModeButton.getVisibility() != View.VISIBLE) {
                   // Any item other than the delete entry is treated as an expression name.
                   if (filename != "delete_expression") { // 不是删除键
                       // 显示对应的文字
                       Class<?> c = Class
                               .forName("com.sybetor.welink.chat.applib.c.h");
                       // getField finds only public fields, and field.get(null) needs the field to
                       // be static. The adapter item must match the field name exactly.
                       Field field = c.getField(filename);
                       filename = (String) field.get(null);

                       activity.messageEditText.append(com.sybetor.welink.chat.applib.c.h.getSmiledText(
                               activity, filename));
                   } else { // 删除文字或者表情
                       // An empty input has nothing to delete.
                       if (!TextUtils.isEmpty(activity.messageEditText.getText())) {

                           int selectionStart = activity.messageEditText
                                   .getSelectionStart();// 获取光标的位置
                           // With the cursor at position 0 there is nothing before it to remove.
                           if (selectionStart > 0) {
                               String body = activity.messageEditText.getText()
                                       .toString();
                               String tempStr = body
                                       .substring(0, selectionStart);
                               // Finds the last '[' before the cursor. Example: body "hi[abc]"
                               // with the cursor at 7 gives tempStr "hi[abc]", i = 2 and cs
                               // "[abc]". If h.containsKey("[abc]") is true, characters 2 to 7 are
                               // deleted in one step.
                               int i = tempStr
                                       .lastIndexOf("[");// 获取最后一个表情的位置
                               if (i != -1) {
                                   CharSequence cs = tempStr
                                           .substring(i, selectionStart);
                                   if (com.sybetor.welink.chat.applib.c.h.containsKey(cs
                                           .toString())) {
                                       activity.messageEditText
                                               .getEditableText()
                                               .delete(i,
                                                       selectionStart);
                                   } else {
                                       // The bracketed text is not accepted, so only the single
                                       // character before the cursor goes (6 to 7 in the example).
                                       activity.messageEditText
                                               .getEditableText()
                                               .delete(
                                                       selectionStart - 1,
                                                       selectionStart);
                                   }
                               } else {
                                   // With no '[' before the cursor, only the preceding character
                                   // is deleted.
                                   activity.messageEditText
                                           .getEditableText()
                                           .delete(selectionStart - 1,
                                                   selectionStart);
                               }
                           }
                       }

                   }
               }
           } catch (Exception e) {
           }

       }
   }
