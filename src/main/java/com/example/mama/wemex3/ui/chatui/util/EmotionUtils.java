/*
 * Builds two lookup tables from bracketed text tokens such as "[可爱]" to Android drawable resource
 * ids, so that code holding a token string can find the image to show for it. Both tables are
 * public static LinkedHashMap fields. They are filled once in the class's static initializer,
 * which the JVM runs before the first access to either field. The two maps receive the same 125
 * keys with the same ids in the same order, but they are separate instances, so a change to one is
 * not seen in the other. Because both fields are public and non-final, any code can add, remove or
 * replace entries, or replace the map itself, and every later reader sees that change.
 */
package com.example.mama.wemex3.ui.chatui.util;

import com.example.mama.wemex3.R;

import java.util.LinkedHashMap;

/**
 * Holds only static state and declares no methods. Callers use it by naming its two map fields
 * directly, and the first such access runs the static block that fills both.
 */
public class EmotionUtils {

	/**
	 * Emotion text keys mapped to their drawable resource ids
	 */
	public static LinkedHashMap<String, Integer> EMPTY_GIF_MAP;

	/**
	 * Second table. After the static block it has the same key-to-id pairs, in the same iteration
	 * order as EMPTY_GIF_MAP, but held in its own LinkedHashMap instance.
	 */
	public static LinkedHashMap<String, Integer> EMOTION_STATIC_MAP;

	static {
		// LinkedHashMap keeps insertion order, so iterating this map yields the tokens in exactly
		// the order of the put calls below, not sorted by key or by drawable number. Moving a line
		// here therefore moves that token for any caller that iterates the map.
		EMPTY_GIF_MAP = new LinkedHashMap<>();

		// Keys must match exactly, brackets included. A get with any other string, such as the
		// token without its brackets, returns null rather than a default id, so callers must
		// handle a missing entry.
		EMPTY_GIF_MAP.put("[可爱]", R.drawable.emoji_01);
		// Example of order versus numbering: "[可爱]" goes in first with emoji_01 and "[大笑]" second
		// with emoji_00. So the first two ids seen when iterating are emoji_01 and then emoji_00.
		EMPTY_GIF_MAP.put("[大笑]", R.drawable.emoji_00);
		EMPTY_GIF_MAP.put("[色]", R.drawable.emoji_02);
		EMPTY_GIF_MAP.put("[嘘]", R.drawable.emoji_03);
		EMPTY_GIF_MAP.put("[亲]", R.drawable.emoji_04);
		EMPTY_GIF_MAP.put("[呆]", R.drawable.emoji_05);
		EMPTY_GIF_MAP.put("[口水]", R.drawable.emoji_06);
		// The eighth entry takes emoji_145 rather than the next number in sequence. Drawable
		// suffixes do not count entries, so a position in the map cannot be worked out from a
		// resource name, or the reverse.
		EMPTY_GIF_MAP.put("[汗]", R.drawable.emoji_145);

		// Entries are written in blocks of eight separated by blank lines. The map itself sees
		// only the sequence of put calls, so the blocks have no effect on its contents or order.
		EMPTY_GIF_MAP.put("[呲牙]", R.drawable.emoji_07);
		EMPTY_GIF_MAP.put("[鬼脸]", R.drawable.emoji_08);
		EMPTY_GIF_MAP.put("[害羞]", R.drawable.emoji_09);
		EMPTY_GIF_MAP.put("[偷笑]", R.drawable.emoji_10);
		EMPTY_GIF_MAP.put("[调皮]", R.drawable.emoji_11);
		EMPTY_GIF_MAP.put("[可怜]", R.drawable.emoji_12);
		EMPTY_GIF_MAP.put("[敲]", R.drawable.emoji_13);
		EMPTY_GIF_MAP.put("[惊讶]", R.drawable.emoji_14);

		EMPTY_GIF_MAP.put("[流感]", R.drawable.emoji_15);
		EMPTY_GIF_MAP.put("[委屈]", R.drawable.emoji_16);
		EMPTY_GIF_MAP.put("[流泪]", R.drawable.emoji_17);
		EMPTY_GIF_MAP.put("[嚎哭]", R.drawable.emoji_18);
		EMPTY_GIF_MAP.put("[惊恐]", R.drawable.emoji_19);
		EMPTY_GIF_MAP.put("[怒]", R.drawable.emoji_20);
		EMPTY_GIF_MAP.put("[酷]", R.drawable.emoji_21);
		EMPTY_GIF_MAP.put("[不说]", R.drawable.emoji_22);

		EMPTY_GIF_MAP.put("[鄙视]", R.drawable.emoji_23);
		EMPTY_GIF_MAP.put("[阿弥陀佛]", R.drawable.emoji_24);
		EMPTY_GIF_MAP.put("[奸笑]", R.drawable.emoji_25);
		EMPTY_GIF_MAP.put("[睡着]", R.drawable.emoji_26);
		EMPTY_GIF_MAP.put("[口罩]", R.drawable.emoji_27);
		EMPTY_GIF_MAP.put("[努力]", R.drawable.emoji_28);
		EMPTY_GIF_MAP.put("[抠鼻孔]", R.drawable.emoji_29);
		EMPTY_GIF_MAP.put("[疑问]", R.drawable.emoji_30);

		EMPTY_GIF_MAP.put("[怒骂]", R.drawable.emoji_31);
		EMPTY_GIF_MAP.put("[晕]", R.drawable.emoji_32);
		EMPTY_GIF_MAP.put("[呕吐]", R.drawable.emoji_33);
		// From here seven entries take emoji_160 through emoji_166 before the ids return to
		// emoji_34. Iteration order still follows these lines, not the numbers.
		EMPTY_GIF_MAP.put("[拜一拜]", R.drawable.emoji_160);
		EMPTY_GIF_MAP.put("[惊喜]", R.drawable.emoji_161);
		EMPTY_GIF_MAP.put("[流汗]", R.drawable.emoji_162);
		EMPTY_GIF_MAP.put("[卖萌]", R.drawable.emoji_163);
		EMPTY_GIF_MAP.put("[默契眨眼]", R.drawable.emoji_164);

		EMPTY_GIF_MAP.put("[烧香拜佛]", R.drawable.emoji_165);
		EMPTY_GIF_MAP.put("[晚安]", R.drawable.emoji_166);
		EMPTY_GIF_MAP.put("[强]", R.drawable.emoji_34);
		EMPTY_GIF_MAP.put("[弱]", R.drawable.emoji_35);
		// This key contains Latin letters, and String keys compare character by character with
		// case, so a lookup with "[ok]" returns null.
		EMPTY_GIF_MAP.put("[OK]", R.drawable.emoji_36);
		EMPTY_GIF_MAP.put("[拳头]", R.drawable.emoji_37);
		EMPTY_GIF_MAP.put("[胜利]", R.drawable.emoji_38);
		EMPTY_GIF_MAP.put("[鼓掌]", R.drawable.emoji_39);

		// Another out-of-sequence id: emoji_200 sits between emoji_39 and emoji_40 in iteration
		// order.
		EMPTY_GIF_MAP.put("[握手]", R.drawable.emoji_200);
		EMPTY_GIF_MAP.put("[发怒]", R.drawable.emoji_40);
		EMPTY_GIF_MAP.put("[骷髅]", R.drawable.emoji_41);
		EMPTY_GIF_MAP.put("[便便]", R.drawable.emoji_42);
		EMPTY_GIF_MAP.put("[火]", R.drawable.emoji_43);
		EMPTY_GIF_MAP.put("[溜]", R.drawable.emoji_44);
		EMPTY_GIF_MAP.put("[爱心]", R.drawable.emoji_45);
		EMPTY_GIF_MAP.put("[心碎]", R.drawable.emoji_46);

		EMPTY_GIF_MAP.put("[钟情]", R.drawable.emoji_47);
		EMPTY_GIF_MAP.put("[唇]", R.drawable.emoji_48);
		EMPTY_GIF_MAP.put("[戒指]", R.drawable.emoji_49);
		EMPTY_GIF_MAP.put("[钻石]", R.drawable.emoji_50);
		EMPTY_GIF_MAP.put("[太阳]", R.drawable.emoji_51);
		EMPTY_GIF_MAP.put("[有时晴]", R.drawable.emoji_52);
		EMPTY_GIF_MAP.put("[多云]", R.drawable.emoji_53);
		EMPTY_GIF_MAP.put("[雷]", R.drawable.emoji_54);

		EMPTY_GIF_MAP.put("[雨]", R.drawable.emoji_55);
		EMPTY_GIF_MAP.put("[雪花]", R.drawable.emoji_56);
		EMPTY_GIF_MAP.put("[爱人]", R.drawable.emoji_57);
		EMPTY_GIF_MAP.put("[帽子]", R.drawable.emoji_58);
		EMPTY_GIF_MAP.put("[皇冠]", R.drawable.emoji_59);
		EMPTY_GIF_MAP.put("[篮球]", R.drawable.emoji_60);
		EMPTY_GIF_MAP.put("[足球]", R.drawable.emoji_61);
		EMPTY_GIF_MAP.put("[垒球]", R.drawable.emoji_62);

		EMPTY_GIF_MAP.put("[网球]", R.drawable.emoji_63);
		EMPTY_GIF_MAP.put("[台球]", R.drawable.emoji_64);
		EMPTY_GIF_MAP.put("[咖啡]", R.drawable.emoji_65);
		EMPTY_GIF_MAP.put("[啤酒]", R.drawable.emoji_66);
		EMPTY_GIF_MAP.put("[干杯]", R.drawable.emoji_67);
		EMPTY_GIF_MAP.put("[柠檬汁]", R.drawable.emoji_68);
		EMPTY_GIF_MAP.put("[汉堡]", R.drawable.emoji_69);
		EMPTY_GIF_MAP.put("[餐具]", R.drawable.emoji_70);

		EMPTY_GIF_MAP.put("[鸡腿]", R.drawable.emoji_71);
		EMPTY_GIF_MAP.put("[面条]", R.drawable.emoji_72);
		EMPTY_GIF_MAP.put("[冰淇淋]", R.drawable.emoji_73);
		EMPTY_GIF_MAP.put("[沙冰]", R.drawable.emoji_74);
		EMPTY_GIF_MAP.put("[生日蛋糕]", R.drawable.emoji_75);
		EMPTY_GIF_MAP.put("[蛋糕]", R.drawable.emoji_76);
		EMPTY_GIF_MAP.put("[糖果]", R.drawable.emoji_77);
		EMPTY_GIF_MAP.put("[葡萄]", R.drawable.emoji_78);

		EMPTY_GIF_MAP.put("[西瓜]", R.drawable.emoji_79);
		EMPTY_GIF_MAP.put("[光碟]", R.drawable.emoji_80);
		EMPTY_GIF_MAP.put("[手机]", R.drawable.emoji_81);
		EMPTY_GIF_MAP.put("[电话]", R.drawable.emoji_82);
		EMPTY_GIF_MAP.put("[电视]", R.drawable.emoji_83);
		EMPTY_GIF_MAP.put("[声音开启]", R.drawable.emoji_84);
		EMPTY_GIF_MAP.put("[声音关闭]", R.drawable.emoji_85);
		EMPTY_GIF_MAP.put("[铃铛]", R.drawable.emoji_86);

		EMPTY_GIF_MAP.put("[锁头]", R.drawable.emoji_87);
		EMPTY_GIF_MAP.put("[放大镜]", R.drawable.emoji_88);
		EMPTY_GIF_MAP.put("[灯泡]", R.drawable.emoji_89);
		EMPTY_GIF_MAP.put("[锤头]", R.drawable.emoji_90);
		EMPTY_GIF_MAP.put("[烟]", R.drawable.emoji_91);
		EMPTY_GIF_MAP.put("[炸弹]", R.drawable.emoji_92);
		EMPTY_GIF_MAP.put("[枪]", R.drawable.emoji_93);
		EMPTY_GIF_MAP.put("[刀]", R.drawable.emoji_94);

		EMPTY_GIF_MAP.put("[药]", R.drawable.emoji_95);
		EMPTY_GIF_MAP.put("[打针]", R.drawable.emoji_96);
		EMPTY_GIF_MAP.put("[钱袋]", R.drawable.emoji_97);
		EMPTY_GIF_MAP.put("[钞票]", R.drawable.emoji_98);
		EMPTY_GIF_MAP.put("[银行卡]", R.drawable.emoji_99);
		EMPTY_GIF_MAP.put("[手柄]", R.drawable.emoji_100);
		EMPTY_GIF_MAP.put("[麻将]", R.drawable.emoji_101);
		EMPTY_GIF_MAP.put("[调色板]", R.drawable.emoji_102);

		EMPTY_GIF_MAP.put("[电影]", R.drawable.emoji_103);
		EMPTY_GIF_MAP.put("[麦克风]", R.drawable.emoji_104);
		EMPTY_GIF_MAP.put("[耳机]", R.drawable.emoji_105);
		EMPTY_GIF_MAP.put("[音乐]", R.drawable.emoji_106);
		EMPTY_GIF_MAP.put("[吉他]", R.drawable.emoji_107);
		EMPTY_GIF_MAP.put("[火箭]", R.drawable.emoji_108);
		EMPTY_GIF_MAP.put("[飞机]", R.drawable.emoji_109);
		EMPTY_GIF_MAP.put("[火车]", R.drawable.emoji_110);

		// The last block holds five entries, which brings this table to 125 keys. Every key is
		// distinct, so no put replaces an earlier one and the size equals the number of put lines.
		EMPTY_GIF_MAP.put("[公交]", R.drawable.emoji_111);
		EMPTY_GIF_MAP.put("[轿车]", R.drawable.emoji_112);
		EMPTY_GIF_MAP.put("[出租车]", R.drawable.emoji_113);
		EMPTY_GIF_MAP.put("[警车]", R.drawable.emoji_114);
		// If a new line reuses an existing key, put replaces the id but leaves the key at its
		// first position, and the map size does not grow.
		EMPTY_GIF_MAP.put("[自行车]", R.drawable.emoji_115);



		// Created only after EMPTY_GIF_MAP is complete. The two tables are filled by separate
		// lists, so keeping them in step means editing both.
		EMOTION_STATIC_MAP = new LinkedHashMap<>();

		// Same first pair as the other table. Each put here repeats the matching line above with
		// the same token and the same id.
		EMOTION_STATIC_MAP.put("[可爱]", R.drawable.emoji_01);
		EMOTION_STATIC_MAP.put("[大笑]", R.drawable.emoji_00);
		EMOTION_STATIC_MAP.put("[色]", R.drawable.emoji_02);
		EMOTION_STATIC_MAP.put("[嘘]", R.drawable.emoji_03);
		EMOTION_STATIC_MAP.put("[亲]", R.drawable.emoji_04);
		EMOTION_STATIC_MAP.put("[呆]", R.drawable.emoji_05);
		EMOTION_STATIC_MAP.put("[口水]", R.drawable.emoji_06);
		EMOTION_STATIC_MAP.put("[汗]", R.drawable.emoji_145);

		EMOTION_STATIC_MAP.put("[呲牙]", R.drawable.emoji_07);
		EMOTION_STATIC_MAP.put("[鬼脸]", R.drawable.emoji_08);
		EMOTION_STATIC_MAP.put("[害羞]", R.drawable.emoji_09);
		EMOTION_STATIC_MAP.put("[偷笑]", R.drawable.emoji_10);
		EMOTION_STATIC_MAP.put("[调皮]", R.drawable.emoji_11);
		EMOTION_STATIC_MAP.put("[可怜]", R.drawable.emoji_12);
		EMOTION_STATIC_MAP.put("[敲]", R.drawable.emoji_13);
		EMOTION_STATIC_MAP.put("[惊讶]", R.drawable.emoji_14);

		EMOTION_STATIC_MAP.put("[流感]", R.drawable.emoji_15);
		EMOTION_STATIC_MAP.put("[委屈]", R.drawable.emoji_16);
		EMOTION_STATIC_MAP.put("[流泪]", R.drawable.emoji_17);
		EMOTION_STATIC_MAP.put("[嚎哭]", R.drawable.emoji_18);
		EMOTION_STATIC_MAP.put("[惊恐]", R.drawable.emoji_19);
		EMOTION_STATIC_MAP.put("[怒]", R.drawable.emoji_20);
		EMOTION_STATIC_MAP.put("[酷]", R.drawable.emoji_21);
		EMOTION_STATIC_MAP.put("[不说]", R.drawable.emoji_22);

		EMOTION_STATIC_MAP.put("[鄙视]", R.drawable.emoji_23);
		EMOTION_STATIC_MAP.put("[阿弥陀佛]", R.drawable.emoji_24);
		EMOTION_STATIC_MAP.put("[奸笑]", R.drawable.emoji_25);
		EMOTION_STATIC_MAP.put("[睡着]", R.drawable.emoji_26);
		EMOTION_STATIC_MAP.put("[口罩]", R.drawable.emoji_27);
		EMOTION_STATIC_MAP.put("[努力]", R.drawable.emoji_28);
		EMOTION_STATIC_MAP.put("[抠鼻孔]", R.drawable.emoji_29);
		EMOTION_STATIC_MAP.put("[疑问]", R.drawable.emoji_30);

		EMOTION_STATIC_MAP.put("[怒骂]", R.drawable.emoji_31);
		EMOTION_STATIC_MAP.put("[晕]", R.drawable.emoji_32);
		EMOTION_STATIC_MAP.put("[呕吐]", R.drawable.emoji_33);
		// The same run of emoji_160 through emoji_166 appears here, at the same positions as in
		// the other table, so the iteration orders of both maps line up.
		EMOTION_STATIC_MAP.put("[拜一拜]", R.drawable.emoji_160);
		EMOTION_STATIC_MAP.put("[惊喜]", R.drawable.emoji_161);
		EMOTION_STATIC_MAP.put("[流汗]", R.drawable.emoji_162);
		EMOTION_STATIC_MAP.put("[卖萌]", R.drawable.emoji_163);
		EMOTION_STATIC_MAP.put("[默契眨眼]", R.drawable.emoji_164);

		EMOTION_STATIC_MAP.put("[烧香拜佛]", R.drawable.emoji_165);
		EMOTION_STATIC_MAP.put("[晚安]", R.drawable.emoji_166);
		EMOTION_STATIC_MAP.put("[强]", R.drawable.emoji_34);
		EMOTION_STATIC_MAP.put("[弱]", R.drawable.emoji_35);
		// The Latin-letter key is repeated with identical case, so a lookup that succeeds in one
		// map also succeeds in the other.
		EMOTION_STATIC_MAP.put("[OK]", R.drawable.emoji_36);
		EMOTION_STATIC_MAP.put("[拳头]", R.drawable.emoji_37);
		EMOTION_STATIC_MAP.put("[胜利]", R.drawable.emoji_38);
		EMOTION_STATIC_MAP.put("[鼓掌]", R.drawable.emoji_39);

		EMOTION_STATIC_MAP.put("[握手]", R.drawable.emoji_200);
		EMOTION_STATIC_MAP.put("[发怒]", R.drawable.emoji_40);
		EMOTION_STATIC_MAP.put("[骷髅]", R.drawable.emoji_41);
		EMOTION_STATIC_MAP.put("[便便]", R.drawable.emoji_42);
		EMOTION_STATIC_MAP.put("[火]", R.drawable.emoji_43);
		EMOTION_STATIC_MAP.put("[溜]", R.drawable.emoji_44);
		EMOTION_STATIC_MAP.put("[爱心]", R.drawable.emoji_45);
		EMOTION_STATIC_MAP.put("[心碎]", R.drawable.emoji_46);

		EMOTION_STATIC_MAP.put("[钟情]", R.drawable.emoji_47);
		EMOTION_STATIC_MAP.put("[唇]", R.drawable.emoji_48);
		EMOTION_STATIC_MAP.put("[戒指]", R.drawable.emoji_49);
		EMOTION_STATIC_MAP.put("[钻石]", R.drawable.emoji_50);
		EMOTION_STATIC_MAP.put("[太阳]", R.drawable.emoji_51);
		EMOTION_STATIC_MAP.put("[有时晴]", R.drawable.emoji_52);
		EMOTION_STATIC_MAP.put("[多云]", R.drawable.emoji_53);
		EMOTION_STATIC_MAP.put("[雷]", R.drawable.emoji_54);

		EMOTION_STATIC_MAP.put("[雨]", R.drawable.emoji_55);
		EMOTION_STATIC_MAP.put("[雪花]", R.drawable.emoji_56);
		EMOTION_STATIC_MAP.put("[爱人]", R.drawable.emoji_57);
		EMOTION_STATIC_MAP.put("[帽子]", R.drawable.emoji_58);
		EMOTION_STATIC_MAP.put("[皇冠]", R.drawable.emoji_59);
		EMOTION_STATIC_MAP.put("[篮球]", R.drawable.emoji_60);
		EMOTION_STATIC_MAP.put("[足球]", R.drawable.emoji_61);
		EMOTION_STATIC_MAP.put("[垒球]", R.drawable.emoji_62);

		EMOTION_STATIC_MAP.put("[网球]", R.drawable.emoji_63);
		EMOTION_STATIC_MAP.put("[台球]", R.drawable.emoji_64);
		EMOTION_STATIC_MAP.put("[咖啡]", R.drawable.emoji_65);
		EMOTION_STATIC_MAP.put("[啤酒]", R.drawable.emoji_66);
		EMOTION_STATIC_MAP.put("[干杯]", R.drawable.emoji_67);
		EMOTION_STATIC_MAP.put("[柠檬汁]", R.drawable.emoji_68);
		EMOTION_STATIC_MAP.put("[汉堡]", R.drawable.emoji_69);
		EMOTION_STATIC_MAP.put("[餐具]", R.drawable.emoji_70);

		// The extra space before the argument does not change the call. This pair equals its twin
		// in EMPTY_GIF_MAP.
		EMOTION_STATIC_MAP.put("[鸡腿]",  R.drawable.emoji_71);
		EMOTION_STATIC_MAP.put("[面条]", R.drawable.emoji_72);
		EMOTION_STATIC_MAP.put("[冰淇淋]", R.drawable.emoji_73);
		EMOTION_STATIC_MAP.put("[沙冰]", R.drawable.emoji_74);
		EMOTION_STATIC_MAP.put("[生日蛋糕]", R.drawable.emoji_75);
		EMOTION_STATIC_MAP.put("[蛋糕]", R.drawable.emoji_76);
		EMOTION_STATIC_MAP.put("[糖果]", R.drawable.emoji_77);
		EMOTION_STATIC_MAP.put("[葡萄]", R.drawable.emoji_78);

		EMOTION_STATIC_MAP.put("[西瓜]", R.drawable.emoji_79);
		EMOTION_STATIC_MAP.put("[光碟]", R.drawable.emoji_80);
		EMOTION_STATIC_MAP.put("[手机]", R.drawable.emoji_81);
		EMOTION_STATIC_MAP.put("[电话]", R.drawable.emoji_82);
		EMOTION_STATIC_MAP.put("[电视]", R.drawable.emoji_83);
		EMOTION_STATIC_MAP.put("[声音开启]", R.drawable.emoji_84);
		EMOTION_STATIC_MAP.put("[声音关闭]", R.drawable.emoji_85);
		EMOTION_STATIC_MAP.put("[铃铛]", R.drawable.emoji_86);

		EMOTION_STATIC_MAP.put("[锁头]", R.drawable.emoji_87);
		EMOTION_STATIC_MAP.put("[放大镜]", R.drawable.emoji_88);
		EMOTION_STATIC_MAP.put("[灯泡]", R.drawable.emoji_89);
		EMOTION_STATIC_MAP.put("[锤头]", R.drawable.emoji_90);
		EMOTION_STATIC_MAP.put("[烟]", R.drawable.emoji_91);
		EMOTION_STATIC_MAP.put("[炸弹]", R.drawable.emoji_92);
		EMOTION_STATIC_MAP.put("[枪]", R.drawable.emoji_93);
		EMOTION_STATIC_MAP.put("[刀]", R.drawable.emoji_94);

		EMOTION_STATIC_MAP.put("[药]", R.drawable.emoji_95);
		EMOTION_STATIC_MAP.put("[打针]", R.drawable.emoji_96);
		EMOTION_STATIC_MAP.put("[钱袋]", R.drawable.emoji_97);
		EMOTION_STATIC_MAP.put("[钞票]", R.drawable.emoji_98);
		EMOTION_STATIC_MAP.put("[银行卡]", R.drawable.emoji_99);
		EMOTION_STATIC_MAP.put("[手柄]", R.drawable.emoji_100);
		EMOTION_STATIC_MAP.put("[麻将]", R.drawable.emoji_101);
		EMOTION_STATIC_MAP.put("[调色板]", R.drawable.emoji_102);

		EMOTION_STATIC_MAP.put("[电影]", R.drawable.emoji_103);
		EMOTION_STATIC_MAP.put("[麦克风]", R.drawable.emoji_104);
		EMOTION_STATIC_MAP.put("[耳机]", R.drawable.emoji_105);
		EMOTION_STATIC_MAP.put("[音乐]", R.drawable.emoji_106);
		EMOTION_STATIC_MAP.put("[吉他]", R.drawable.emoji_107);
		EMOTION_STATIC_MAP.put("[火箭]", R.drawable.emoji_108);
		EMOTION_STATIC_MAP.put("[飞机]", R.drawable.emoji_109);
		EMOTION_STATIC_MAP.put("[火车]", R.drawable.emoji_110);

		// The final block again has five entries, mirroring the last block of the first table.
		EMOTION_STATIC_MAP.put("[公交]", R.drawable.emoji_111);
		EMOTION_STATIC_MAP.put("[轿车]", R.drawable.emoji_112);
		EMOTION_STATIC_MAP.put("[出租车]", R.drawable.emoji_113);
		EMOTION_STATIC_MAP.put("[警车]", R.drawable.emoji_114);
		// Last entry. With it this table also holds 125 keys, matching EMPTY_GIF_MAP key for key,
		// in the same order and with the same ids.
		EMOTION_STATIC_MAP.put("[自行车]", R.drawable.emoji_115);

	}
}
