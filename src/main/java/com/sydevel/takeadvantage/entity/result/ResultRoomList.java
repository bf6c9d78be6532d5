/*
 * Response holder preset with c "3019"; p starts with isTrue false, nowDate 0 and an empty
 * roomList. Each RoomInfo carries room name and logo, prices as doubles, join counts, begin and
 * end times, per-star counts and an initially empty prizeVOList of RoomPrizeInfo. Only the two
 * info classes are static.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

public class ResultRoomList {
    public String c = "3019";

    public Parameter p = new Parameter();

    public static class RoomPrizeInfo{
        public String prizeImgUrl;
        public String prizeName;
        public int prizeId;
        public int grade;
        public String prizeExplain;
    }

    /**
     * Static, so a RoomInfo can be built without an outer ResultRoomList, unlike Parameter.
     */
    public static class RoomInfo{
        public String roomName;
        public String roomLogo;
        public double procurePrice;
        public double price; //房间价格
        public int joinNumber; // 参与人数
        public int periods; // 参与期数
        public long ernieBegintime;
        public long ernieEndtime;
        public String nickname;
        public int ernieId;
        public int state;   //房间状态  0：创建中  1：未开始  2：进行中
        public int joinMaxNumber;
        public int fourNum;// 四星人数
        public int threeNum;// 三星人数
        public int twoNum;// 二星人数
        public int firstNum;// 一星人数
        public int type; // 易拍拇指是0，易拍房间是1，uucun是2
        public String shopName; // 商城名称
        public long nowDate;
        public String onePrizeName; // 一等奖名称
        public String onePrizeImg; // 一等奖图片

        public int isEnroll; // 1 表示已加入房间 0为未加入房间

        public List<RoomPrizeInfo> prizeVOList = new ArrayList<RoomPrizeInfo>();
    }

    public class Parameter{
        /**
         * A Boolean object preset to false, so it reads false rather than null until set.
         */
        public Boolean isTrue = false;
        public long nowDate = 0;
        public List<RoomInfo> roomList = new ArrayList<RoomInfo>();
    }
}
