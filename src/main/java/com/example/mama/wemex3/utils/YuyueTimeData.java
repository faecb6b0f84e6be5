/*
 * Builds 48 half-hour booking slots and fills two static lists in step: display labels and the
 * server format. getYuyueTimeData rebuilds both on every call, so getListtime4 matches the picker
 * only if it is read after the same call that filled the picker.
 */
package com.example.mama.wemex3.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预约聊天的时间选项：从现在起至少15分钟后的每个整点、半点，共24小时。
 * getYuyueTimeData是选择器上展示的（"今天 14:30"、"明天 09:00"），
 * getListtime4是同样顺序发给后台的时间（"yyyy/MM/dd HH:mm"）
 */
public class YuyueTimeData {
    private static List<String> listtime;
    private static List<String> listtime4;

    public static List<String> getYuyueTimeData() {
        listtime = new ArrayList<>();
        listtime4 = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_YEAR);
        Calendar time = Calendar.getInstance();
        // Example: at 14:20, adding 15 gives 14:35, past the half hour, so the first slot is
        // 15:00; at 14:10 it becomes 14:25 and then 14:30; at 14:45 it becomes 15:00 exactly and
        // is kept.
        time.add(Calendar.MINUTE, 15);
        // 取下一个整点或半点
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (time.get(Calendar.MINUTE) > 30) {
            time.set(Calendar.MINUTE, 0);
            time.add(Calendar.HOUR_OF_DAY, 1);
        } else if (time.get(Calendar.MINUTE) > 0) {
            time.set(Calendar.MINUTE, 30);
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        SimpleDateFormat format4 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        for (int i = 0; i < 48; i++) {
            // Only the day of year is compared with the start day; every other day is labelled 明天.
            String day = time.get(Calendar.DAY_OF_YEAR) == today ? "今天 " : "明天 ";
            listtime.add(day + format.format(time.getTime()));
            listtime4.add(format4.format(time.getTime()));
            time.add(Calendar.MINUTE, 30);
        }
        return listtime;
    }

    /**
     * 和上一次getYuyueTimeData的选项一一对应
     */
    public static List<String> getListtime4() {
        if (listtime4 == null) {
            getYuyueTimeData();
        }
        return listtime4;
    }
}
