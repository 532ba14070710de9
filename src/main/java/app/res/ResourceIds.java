/*
 * Holds integer attribute-id arrays and the positions of single attributes inside them, all as
 * static fields with no methods. The static initializer sets every field exactly once, when the
 * class is first initialized. Each INDEX constant is only meaningful together with the array its
 * prefix names. The same id often appears at different positions in different arrays, so a
 * constant taken from one family gives the wrong entry when used on another. Every index value
 * equals the number after INDEX_, so adding, removing or reordering ids in an array means
 * renumbering its constants too.
 */
package app.res;

/**
 * Styleable attribute arrays and the indices of each attribute within them.
 * An array is named after its first attribute id; a suffix (its length, another
 * of its attribute ids or a word) tells apart arrays that share that first id.
 */
public final class ResourceIds {

    /**
     * Position 23 is the last slot of ATTRS_0101011F_24, which holds 24 ids, so reading it gives
     * 2130969767. The constants for that array name positions 0 through 21 and 23, and none names
     * position 22, where 2130969762 sits.
     */
    public static final int ATTRS_0101011F_24_INDEX_23;
    /**
     * Constants for ATTRS_0101000E_37 name positions 0 to 7, 28 to 32, 35 and 36 of its 37
     * entries. Nothing names 8 to 27, nor 33 and 34, which hold 2130969754 and 2130969762.
     * Position 1 holds 2130968711, the first id after the leading 16842766.
     */
    public static final int ATTRS_0101000E_37_INDEX_1;
    /**
     * ATTRS_01010220 has six entries and a constant for each of positions 0 to 5, so this one
     * reaches 2130969792. Inserting or dropping an id before it moves every later entry, and the
     * constants would then point one slot off.
     */
    public static final int ATTRS_01010220_INDEX_4;
    /**
     * ATTRS_01010107_11 has 11 entries with constants for 0 to 4 and 6 to 10. Position 5 has no
     * constant and holds 2130968777, and position 10 holds 2130970059. Together those two ids make
     * up ATTRS_7F0300C9, where they sit at 0 and 1 instead.
     */
    public static final int ATTRS_01010107_11_INDEX_2;
    /**
     * ATTRS_010100B3_35 has 35 entries with constants for 0 to 27 and 30 to 34. Positions 28 and
     * 29 hold 2130969754 and 2130969762 and have no name here. Position 5 resolves to 2130969041.
     */
    public static final int ATTRS_010100B3_35_INDEX_5;
    /**
     * ATTRS_7F030185 has ten entries and every position 0 to 9 has a constant. The run of ids
     * skips 2130968970 between positions 4 and 5, so position 7 holds 2130968973 rather than
     * 2130968972. The skipped id sits instead at position 8 of ATTRS_010100D4_22.
     */
    public static final int ATTRS_7F030185_INDEX_7;
    /**
     * ATTRS_7F03050E holds 27 ascending ids with constants for all 27 positions. Up to position 21
     * the value is 2130969870 plus the position. After that 2130969892 and 2130969895 are absent,
     * so position 22 gives 2130969893 and position 26 gives 2130969898, and position 17 here gives
     * 2130969887.
     */
    public static final int ATTRS_7F03050E_INDEX_17;
    /**
     * ATTRS_0101000E_74 ends at position 71, the highest constant in its family. Its constants
     * cover 0 to 59 and 62 to 71, leaving 60 and 61, which hold 2130969754 and 2130969762,
     * unnamed. Position 25 resolves to 2130969080.
     */
    public static final int ATTRS_0101000E_74_INDEX_25;
    /**
     * ATTRS_7F030116 holds two ids, 2130968854 and 2130968857, and its two constants name both of
     * them.
     */
    public static final int ATTRS_7F030116_INDEX_0;
    public static final int ATTRS_0101000E_37_INDEX_2;
    public static final int ATTRS_01010220_INDEX_5;
    public static final int ATTRS_01010107_11_INDEX_3;
    public static final int ATTRS_010100B3_35_INDEX_6;
    public static final int ATTRS_7F030185_INDEX_8;
    public static final int ATTRS_7F03050E_INDEX_18;
    public static final int ATTRS_0101000E_74_INDEX_26;
    public static final int ATTRS_7F030116_INDEX_1;
    public static final int ATTRS_0101000E_37_INDEX_3;
    public static final int ATTRS_01010107_11_INDEX_4;
    public static final int ATTRS_010100B3_35_INDEX_7;
    public static final int ATTRS_7F030185_INDEX_9;
    public static final int ATTRS_7F03050E_INDEX_19;
    public static final int ATTRS_0101000E_74_INDEX_27;
    public static final int ATTRS_0101000E_37_INDEX_4;
    /**
     * ATTRS_010100D4_22 has 22 entries with constants for 0 to 16 and 19 to 21. Positions 17 and
     * 18, holding 2130969754 and 2130969762, are the only ones left unnamed. Position 0 here is
     * 16842964, which is also position 0 of ATTRS_010100D4_9 and ATTRS_010100D4_3.
     */
    public static final int ATTRS_010100D4_22_INDEX_0;
    public static final int ATTRS_01010107_11_INDEX_6;
    public static final int ATTRS_010100B3_35_INDEX_8;
    public static final int ATTRS_7F03050E_INDEX_20;
    public static final int ATTRS_0101000E_74_INDEX_28;
    /**
     * ATTRS_7F030117 holds three ids, and all three are named. Its middle id, 2130969454, is also
     * the only entry of ATTRS_7F03036E, so the same attribute is at 1 here and at 0 there.
     */
    public static final int ATTRS_7F030117_INDEX_0;
    public static final int ATTRS_0101000E_37_INDEX_5;
    public static final int ATTRS_010100D4_22_INDEX_1;
    public static final int ATTRS_01010107_11_INDEX_7;
    public static final int ATTRS_010100B3_35_INDEX_9;
    public static final int ATTRS_7F03050E_INDEX_21;
    public static final int ATTRS_0101000E_74_INDEX_29;
    public static final int ATTRS_7F030117_INDEX_1;
    public static final int ATTRS_0101000E_37_INDEX_6;
    public static final int ATTRS_010100D4_22_INDEX_2;
    public static final int ATTRS_01010107_11_INDEX_8;
    public static final int ATTRS_010100B3_35_INDEX_10;
    /**
     * For ATTRS_0101011F_8 only positions 2 to 6 have constants. Positions 0 and 1 hold 16843039
     * and 16843040, the same ids that open ATTRS_0101011F_24, and position 7 holds 2130969762.
     * Position 2 reads 16843840.
     */
    public static final int ATTRS_0101011F_8_INDEX_2;
    public static final int ATTRS_7F03050E_INDEX_22;
    public static final int ATTRS_0101000E_74_INDEX_30;
    /**
     * ATTRS_7F03007F has twelve entries and a constant for every position 0 to 11. Its first id is
     * 2130968703 and its last, at position 11, is 2130970066.
     */
    public static final int ATTRS_7F03007F_INDEX_0;
    /**
     * ATTRS_01010034_42 has 42 entries. Its constants cover 0 to 37 and 39 to 41, so only position
     * 38, holding 2130969762, is unnamed. Position 37 is named and holds 2130969754, unlike the
     * arrays where both of that pair go unnamed.
     */
    public static final int ATTRS_01010034_42_INDEX_0;
    public static final int ATTRS_7F030117_INDEX_2;
    public static final int ATTRS_0101000E_37_INDEX_7;
    public static final int ATTRS_010100D4_22_INDEX_3;
    public static final int ATTRS_01010107_11_INDEX_9;
    public static final int ATTRS_010100B3_35_INDEX_11;
    public static final int ATTRS_0101011F_8_INDEX_3;
    public static final int ATTRS_7F03050E_INDEX_23;
    public static final int ATTRS_0101000E_74_INDEX_31;
    public static final int ATTRS_7F03007F_INDEX_1;
    public static final int ATTRS_01010034_42_INDEX_1;
    /**
     * This jump from 7 to 28 is where the constants for ATTRS_0101000E_37 resume after the unnamed
     * run. Position 28 holds 2130969225.
     */
    public static final int ATTRS_0101000E_37_INDEX_28;
    public static final int ATTRS_010100D4_22_INDEX_4;
    public static final int ATTRS_01010107_11_INDEX_10;
    public static final int ATTRS_010100B3_35_INDEX_12;
    public static final int ATTRS_0101011F_8_INDEX_4;
    public static final int ATTRS_7F03050E_INDEX_24;
    public static final int ATTRS_0101000E_74_INDEX_32;
    public static final int ATTRS_7F03007F_INDEX_2;
    public static final int ATTRS_01010034_42_INDEX_2;
    /**
     * ATTRS_7F030125 has 24 entries and its constants name all of them, from position 0
     * (2130968869) to position 23 (2130970010).
     */
    public static final int ATTRS_7F030125_INDEX_0;
    public static final int ATTRS_0101000E_37_INDEX_29;
    public static final int ATTRS_010100D4_22_INDEX_5;
    public static final int ATTRS_010100B3_35_INDEX_13;
    public static final int ATTRS_0101011F_8_INDEX_5;
    public static final int ATTRS_7F03050E_INDEX_25;
    public static final int ATTRS_0101000E_74_INDEX_33;
    public static final int ATTRS_7F03007F_INDEX_3;
    public static final int ATTRS_01010034_42_INDEX_3;
    public static final int ATTRS_7F030125_INDEX_1;
    public static final int ATTRS_0101000E_37_INDEX_30;
    public static final int ATTRS_010100D4_22_INDEX_6;
    public static final int ATTRS_010100B3_35_INDEX_14;
    public static final int ATTRS_0101011F_8_INDEX_6;
    public static final int ATTRS_7F03050E_INDEX_26;
    public static final int ATTRS_0101000E_74_INDEX_34;
    public static final int ATTRS_7F03007F_INDEX_4;
    public static final int ATTRS_01010034_42_INDEX_4;
    public static final int ATTRS_7F030125_INDEX_2;
    public static final int ATTRS_0101000E_37_INDEX_31;
    public static final int ATTRS_010100D4_22_INDEX_7;
    public static final int ATTRS_010100B3_35_INDEX_15;
    public static final int ATTRS_0101000E_74_INDEX_35;
    public static final int ATTRS_7F03007F_INDEX_5;
    public static final int ATTRS_01010034_42_INDEX_5;
    public static final int ATTRS_7F030125_INDEX_3;
    public static final int ATTRS_0101000E_37_INDEX_32;
    public static final int ATTRS_010100D4_22_INDEX_8;
    /**
     * The two ids of ATTRS_7F0300C9 also sit at positions 5 and 10 of ATTRS_01010107_11. This
     * constant therefore gives 0 for 2130968777, while the larger array keeps that id at 5.
     */
    public static final int ATTRS_7F0300C9_INDEX_0;
    public static final int ATTRS_010100B3_35_INDEX_16;
    /**
     * ATTRS_01010095 has 16 entries with constants for 0 to 10, 12 and 14. Positions 11, 13 and 15
     * (16844165, 2130969204, 2130969959) have none. Its last four ids match the last four of
     * ATTRS_01010034_22.
     */
    public static final int ATTRS_01010095_INDEX_0;
    public static final int ATTRS_0101000E_74_INDEX_36;
    public static final int ATTRS_7F03007F_INDEX_6;
    public static final int ATTRS_01010034_42_INDEX_6;
    public static final int ATTRS_7F030125_INDEX_4;
    public static final int ATTRS_0101000E_37_INDEX_35;
    public static final int ATTRS_010100D4_22_INDEX_9;
    public static final int ATTRS_7F0300C9_INDEX_1;
    public static final int ATTRS_010100B3_35_INDEX_17;
    public static final int ATTRS_01010095_INDEX_1;
    public static final int ATTRS_0101000E_74_INDEX_37;
    public static final int ATTRS_7F03007F_INDEX_7;
    public static final int ATTRS_01010034_42_INDEX_7;
    public static final int ATTRS_7F030125_INDEX_5;
    public static final int ATTRS_0101000E_37_INDEX_36;
    public static final int ATTRS_010100D4_22_INDEX_10;
    public static final int ATTRS_010100B3_35_INDEX_18;
    /**
     * ATTRS_0101011F_10 has ten entries and every one is named. Positions 8 and 9 hold 2130969754
     * and 2130969762, so this array does give names to that pair.
     */
    public static final int ATTRS_0101011F_10_INDEX_0;
    public static final int ATTRS_01010095_INDEX_2;
    public static final int ATTRS_0101000E_74_INDEX_38;
    public static final int ATTRS_7F03007F_INDEX_8;
    public static final int ATTRS_01010034_42_INDEX_8;
    public static final int ATTRS_7F030125_INDEX_6;
    public static final int ATTRS_010100D4_22_INDEX_11;
    /**
     * ATTRS_7F03049A is just the pair 2130969754 and 2130969762. It shows how one id moves between
     * arrays: 2130969754 is at 0 here, 21 in ATTRS_0101011F_24, 33 in ATTRS_0101000E_37 and 60 in
     * ATTRS_0101000E_74.
     */
    public static final int ATTRS_7F03049A_INDEX_0;
    public static final int ATTRS_010100B3_35_INDEX_19;
    public static final int ATTRS_0101011F_10_INDEX_1;
    public static final int ATTRS_01010095_INDEX_3;
    public static final int ATTRS_0101000E_74_INDEX_39;
    public static final int ATTRS_7F03007F_INDEX_9;
    public static final int ATTRS_01010034_42_INDEX_9;
    public static final int ATTRS_7F030125_INDEX_7;
    /**
     * ATTRS_7F030095_1 has the single id 2130968725. That id is also position 0 of
     * ATTRS_7F030095_2, so this constant and ATTRS_7F030095_2_INDEX_0 land on the same attribute.
     */
    public static final int ATTRS_7F030095_1_INDEX_0;
    public static final int ATTRS_010100D4_22_INDEX_12;
    public static final int ATTRS_7F03049A_INDEX_1;
    public static final int ATTRS_010100B3_35_INDEX_20;
    public static final int ATTRS_0101011F_10_INDEX_2;
    public static final int ATTRS_01010095_INDEX_4;
    public static final int ATTRS_0101000E_74_INDEX_40;
    public static final int ATTRS_7F03007F_INDEX_10;
    public static final int ATTRS_01010034_42_INDEX_10;
    public static final int ATTRS_7F030125_INDEX_8;
    public static final int ATTRS_010100D4_22_INDEX_13;
    public static final int ATTRS_010100B3_35_INDEX_21;
    public static final int ATTRS_0101011F_10_INDEX_3;
    public static final int ATTRS_01010095_INDEX_5;
    public static final int ATTRS_0101000E_74_INDEX_41;
    public static final int ATTRS_7F03007F_INDEX_11;
    public static final int ATTRS_01010034_42_INDEX_11;
    public static final int ATTRS_7F030125_INDEX_9;
    public static final int ATTRS_010100D4_22_INDEX_14;
    public static final int ATTRS_010100B3_35_INDEX_22;
    public static final int ATTRS_0101011F_10_INDEX_4;
    public static final int ATTRS_01010095_INDEX_6;
    public static final int ATTRS_0101000E_74_INDEX_42;
    public static final int ATTRS_01010034_42_INDEX_12;
    public static final int ATTRS_7F030125_INDEX_10;
    public static final int ATTRS_010100D4_22_INDEX_15;
    /**
     * ATTRS_010104B6 has three entries, all named. Its positions 1 and 2 (16844159, 2130969397)
     * match positions 1 and 2 of ATTRS_01010034_0101057F, so the two arrays differ only at
     * position 0.
     */
    public static final int ATTRS_010104B6_INDEX_0;
    public static final int ATTRS_010100B3_35_INDEX_23;
    public static final int ATTRS_0101011F_10_INDEX_5;
    public static final int ATTRS_01010095_INDEX_7;
    public static final int ATTRS_0101000E_74_INDEX_43;
    /**
     * ATTRS_01010139 has nine entries with constants for 1 to 8. Position 0, holding 16843065, has
     * no constant, and position 1 reads 2130969224.
     */
    public static final int ATTRS_01010139_INDEX_1;
    public static final int ATTRS_01010034_42_INDEX_13;
    public static final int ATTRS_7F030125_INDEX_11;
    public static final int ATTRS_010100D4_22_INDEX_16;
    public static final int ATTRS_010104B6_INDEX_1;
    public static final int ATTRS_010100B3_35_INDEX_24;
    public static final int ATTRS_0101011F_10_INDEX_6;
    public static final int ATTRS_01010095_INDEX_8;
    public static final int ATTRS_0101000E_74_INDEX_44;
    public static final int ATTRS_01010139_INDEX_2;
    public static final int ATTRS_01010034_42_INDEX_14;
    public static final int ATTRS_7F030125_INDEX_12;
    /**
     * ATTRS_01010109 holds three ids (16843017, 16843264, 2130969208), and each has a constant at
     * 0, 1 and 2.
     */
    public static final int ATTRS_01010109_INDEX_0;
    /**
     * The step from 16 to 19 skips ATTRS_010100D4_22 positions 17 and 18. Position 19 holds
     * 2130969841, which is also at position 11 of ATTRS_01010034_12.
     */
    public static final int ATTRS_010100D4_22_INDEX_19;
    public static final int ATTRS_010104B6_INDEX_2;
    public static final int ATTRS_010100B3_35_INDEX_25;
    public static final int ATTRS_0101011F_10_INDEX_7;
    public static final int ATTRS_01010095_INDEX_9;
    public static final int ATTRS_0101000E_74_INDEX_45;
    public static final int ATTRS_01010139_INDEX_3;
    public static final int ATTRS_01010034_42_INDEX_15;
    public static final int ATTRS_7F030125_INDEX_13;
    public static final int ATTRS_01010109_INDEX_1;
    public static final int ATTRS_010100D4_22_INDEX_20;
    public static final int ATTRS_010100B3_35_INDEX_26;
    public static final int ATTRS_0101011F_10_INDEX_8;
    public static final int ATTRS_01010095_INDEX_10;
    public static final int ATTRS_0101000E_74_INDEX_46;
    public static final int ATTRS_01010139_INDEX_4;
    public static final int ATTRS_01010034_42_INDEX_16;
    public static final int ATTRS_7F030125_INDEX_14;
    public static final int ATTRS_01010109_INDEX_2;
    public static final int ATTRS_010100D4_22_INDEX_21;
    /**
     * ATTRS_01010034_0101057F starts with 16842804, the same first id as ATTRS_01010034_42 and the
     * other arrays whose names begin with 01010034. Its three positions 0 to 2 are all named.
     */
    public static final int ATTRS_01010034_0101057F_INDEX_0;
    public static final int ATTRS_010100B3_35_INDEX_27;
    public static final int ATTRS_0101011F_10_INDEX_9;
    public static final int ATTRS_01010095_INDEX_12;
    public static final int ATTRS_0101000E_74_INDEX_47;
    public static final int ATTRS_01010139_INDEX_5;
    public static final int ATTRS_01010034_42_INDEX_17;
    public static final int ATTRS_7F030125_INDEX_15;
    public static final int ATTRS_01010034_0101057F_INDEX_1;
    /**
     * The constants for ATTRS_010100B3_35 resume at 30 here, after the unnamed positions 28 and
     * 29.
     */
    public static final int ATTRS_010100B3_35_INDEX_30;
    public static final int ATTRS_01010095_INDEX_14;
    public static final int ATTRS_0101000E_74_INDEX_48;
    public static final int ATTRS_01010139_INDEX_6;
    public static final int ATTRS_01010034_42_INDEX_18;
    public static final int ATTRS_7F030125_INDEX_16;
    /**
     * ATTRS_0101000E_4 holds 16842766, 2130968812, 2130969751 and 2130969797, all named. The last
     * two also appear in ATTRS_7F0300ED at positions 4 and 6.
     */
    public static final int ATTRS_0101000E_4_INDEX_0;
    public static final int ATTRS_01010034_0101057F_INDEX_2;
    public static final int ATTRS_010100B3_35_INDEX_31;
    public static final int ATTRS_0101000E_74_INDEX_49;
    public static final int ATTRS_01010139_INDEX_7;
    public static final int ATTRS_01010034_42_INDEX_19;
    public static final int ATTRS_7F030125_INDEX_17;
    public static final int ATTRS_0101000E_4_INDEX_1;
    public static final int ATTRS_010100B3_35_INDEX_32;
    /**
     * ATTRS_7F030562 holds only 2130969954, so 0 is its one valid position.
     */
    public static final int ATTRS_7F030562_INDEX_0;
    public static final int ATTRS_0101000E_74_INDEX_50;
    public static final int ATTRS_01010139_INDEX_8;
    public static final int ATTRS_01010034_42_INDEX_20;
    public static final int ATTRS_7F030125_INDEX_18;
    public static final int ATTRS_0101000E_4_INDEX_2;
    /**
     * ATTRS_7F030118 holds 2130968856 and 2130969307, both named.
     */
    public static final int ATTRS_7F030118_INDEX_0;
    public static final int ATTRS_010100B3_35_INDEX_33;
    public static final int ATTRS_0101000E_74_INDEX_51;
    public static final int ATTRS_01010034_42_INDEX_21;
    public static final int ATTRS_7F030125_INDEX_19;
    public static final int ATTRS_0101000E_4_INDEX_3;
    public static final int ATTRS_7F030118_INDEX_1;
    public static final int ATTRS_010100B3_35_INDEX_34;
    /**
     * Position 0 of ATTRS_0101000E_74 holds 16842766, the same id at position 0 of
     * ATTRS_0101000E_37, _4, _6 and _23. Their index-0 constants agree on that one id, but their
     * later positions diverge.
     */
    public static final int ATTRS_0101000E_74_INDEX_0;
    public static final int ATTRS_0101000E_74_INDEX_52;
    public static final int ATTRS_01010034_42_INDEX_22;
    public static final int ATTRS_7F030125_INDEX_20;
    public static final int ATTRS_0101000E_74_INDEX_1;
    public static final int ATTRS_0101000E_74_INDEX_53;
    public static final int ATTRS_01010034_42_INDEX_23;
    public static final int ATTRS_7F030125_INDEX_21;
    /**
     * ATTRS_0101020D has ten entries with constants for 1 to 4 and 6 to 9. Position 0 (16843277)
     * and position 5 (2130969606) have none, and position 1 reads 2130969011.
     */
    public static final int ATTRS_0101020D_INDEX_1;
    /**
     * ATTRS_7F030349 holds five ids, all named. Its position 2, 2130969599, also occurs in
     * ATTRS_7F03002F and ATTRS_01010034_12, at different positions in each.
     */
    public static final int ATTRS_7F030349_INDEX_0;
    public static final int ATTRS_0101000E_74_INDEX_2;
    public static final int ATTRS_0101000E_74_INDEX_54;
    public static final int ATTRS_0101011F_24_INDEX_0;
    public static final int ATTRS_01010034_42_INDEX_24;
    public static final int ATTRS_7F030125_INDEX_22;
    public static final int ATTRS_0101020D_INDEX_2;
    public static final int ATTRS_7F030349_INDEX_1;
    public static final int ATTRS_0101000E_74_INDEX_3;
    public static final int ATTRS_0101000E_74_INDEX_55;
    public static final int ATTRS_0101011F_24_INDEX_1;
    public static final int ATTRS_01010034_42_INDEX_25;
    public static final int ATTRS_7F030125_INDEX_23;
    public static final int ATTRS_0101020D_INDEX_3;
    public static final int ATTRS_7F030349_INDEX_2;
    /**
     * ATTRS_01010002_3 holds 16842754, 16842994 and 16843087, each named. It shares only its first
     * id with the larger ATTRS_01010002_23.
     */
    public static final int ATTRS_01010002_3_INDEX_0;
    public static final int ATTRS_0101000E_74_INDEX_4;
    public static final int ATTRS_0101000E_74_INDEX_56;
    public static final int ATTRS_0101011F_24_INDEX_2;
    public static final int ATTRS_01010034_42_INDEX_26;
    public static final int ATTRS_0101020D_INDEX_4;
    public static final int ATTRS_7F030349_INDEX_3;
    public static final int ATTRS_01010002_3_INDEX_1;
    public static final int ATTRS_0101000E_74_INDEX_5;
    public static final int ATTRS_0101000E_74_INDEX_57;
    public static final int ATTRS_0101011F_24_INDEX_3;
    public static final int ATTRS_01010034_42_INDEX_27;
    /**
     * ATTRS_7F0302EF holds 2130969327 and 2130969328, both named.
     */
    public static final int ATTRS_7F0302EF_INDEX_0;
    public static final int ATTRS_0101020D_INDEX_6;
    public static final int ATTRS_7F030349_INDEX_4;
    public static final int ATTRS_01010002_3_INDEX_2;
    public static final int ATTRS_0101000E_74_INDEX_6;
    public static final int ATTRS_0101000E_74_INDEX_58;
    public static final int ATTRS_0101011F_24_INDEX_4;
    public static final int ATTRS_01010034_42_INDEX_28;
    public static final int ATTRS_7F0302EF_INDEX_1;
    public static final int ATTRS_0101020D_INDEX_7;
    /**
     * ATTRS_7F03036E is the one-element array holding 2130969454, so only position 0 exists.
     */
    public static final int ATTRS_7F03036E_INDEX_0;
    public static final int ATTRS_0101000E_74_INDEX_7;
    public static final int ATTRS_0101000E_74_INDEX_59;
    public static final int ATTRS_0101011F_24_INDEX_5;
    public static final int ATTRS_01010034_42_INDEX_29;
    public static final int ATTRS_0101020D_INDEX_8;
    public static final int ATTRS_7F03050E_INDEX_0;
    public static final int ATTRS_0101000E_74_INDEX_8;
    /**
     * Between 59 and 62 the ATTRS_0101000E_74 constants skip 60 and 61.
     */
    public static final int ATTRS_0101000E_74_INDEX_62;
    public static final int ATTRS_0101011F_24_INDEX_6;
    public static final int ATTRS_01010034_42_INDEX_30;
    public static final int ATTRS_0101020D_INDEX_9;
    public static final int ATTRS_7F03050E_INDEX_1;
    public static final int ATTRS_0101000E_74_INDEX_9;
    public static final int ATTRS_0101000E_74_INDEX_63;
    /**
     * ATTRS_010100D4_9 has nine entries, all named. Three come from the lower id range, and then
     * six follow. Position 3 holds 2130969071, which ATTRS_7F0301EF holds alone.
     */
    public static final int ATTRS_010100D4_9_INDEX_0;
    public static final int ATTRS_0101011F_24_INDEX_7;
    public static final int ATTRS_01010034_42_INDEX_31;
    public static final int ATTRS_7F03050E_INDEX_2;
    public static final int ATTRS_0101000E_74_INDEX_10;
    public static final int ATTRS_0101000E_74_INDEX_64;
    public static final int ATTRS_010100D4_9_INDEX_1;
    public static final int ATTRS_0101011F_24_INDEX_8;
    public static final int ATTRS_01010034_42_INDEX_32;
    /**
     * ATTRS_7F0302AC holds 2130969260 and 2130969264, both named. The 2130969264 at its position 1
     * is exactly the id missing from the run in ATTRS_7F0302AF.
     */
    public static final int ATTRS_7F0302AC_INDEX_0;
    /**
     * ATTRS_010101B7 has ten entries, all named. Its positions 0 to 3 hold 16843191 to 16843194,
     * the same ids found at positions 1 to 4 of ATTRS_010100D4_22, so the two families are offset
     * by one for those ids.
     */
    public static final int ATTRS_010101B7_INDEX_0;
    public static final int ATTRS_7F03050E_INDEX_3;
    public static final int ATTRS_0101000E_74_INDEX_11;
    public static final int ATTRS_0101000E_74_INDEX_65;
    public static final int ATTRS_010100D4_9_INDEX_2;
    public static final int ATTRS_0101011F_24_INDEX_9;
    public static final int ATTRS_01010034_42_INDEX_33;
    public static final int ATTRS_7F0302AC_INDEX_1;
    public static final int ATTRS_010101B7_INDEX_1;
    /**
     * ATTRS_7F0302B5 holds only 2130969269.
     */
    public static final int ATTRS_7F0302B5_INDEX_0;
    public static final int ATTRS_7F03050E_INDEX_4;
    public static final int ATTRS_0101000E_74_INDEX_12;
    public static final int ATTRS_0101000E_74_INDEX_66;
    public static final int ATTRS_010100D4_9_INDEX_3;
    public static final int ATTRS_0101011F_24_INDEX_10;
    public static final int ATTRS_01010034_42_INDEX_34;
    public static final int ATTRS_010101B7_INDEX_2;
    public static final int ATTRS_7F03050E_INDEX_5;
    public static final int ATTRS_0101000E_74_INDEX_13;
    public static final int ATTRS_0101000E_74_INDEX_67;
    public static final int ATTRS_010100D4_9_INDEX_4;
    public static final int ATTRS_0101011F_24_INDEX_11;
    public static final int ATTRS_01010034_42_INDEX_35;
    public static final int ATTRS_010101B7_INDEX_3;
    /**
     * ATTRS_7F03009C holds only 2130968732.
     */
    public static final int ATTRS_7F03009C_INDEX_0;
    public static final int ATTRS_7F03050E_INDEX_6;
    public static final int ATTRS_0101000E_74_INDEX_14;
    public static final int ATTRS_0101000E_74_INDEX_68;
    public static final int ATTRS_010100D4_9_INDEX_5;
    public static final int ATTRS_0101011F_24_INDEX_12;
    public static final int ATTRS_01010034_42_INDEX_36;
    /**
     * ATTRS_7F030080 holds four consecutive ids, so position n gives 2130968704 plus n. For
     * example, INDEX_3 gives 2130968707.
     */
    public static final int ATTRS_7F030080_INDEX_0;
    public static final int ATTRS_010101B7_INDEX_4;
    public static final int ATTRS_7F03050E_INDEX_7;
    public static final int ATTRS_0101000E_74_INDEX_15;
    public static final int ATTRS_0101000E_74_INDEX_69;
    public static final int ATTRS_010100D4_9_INDEX_6;
    public static final int ATTRS_0101011F_24_INDEX_13;
    public static final int ATTRS_01010034_42_INDEX_37;
    public static final int ATTRS_7F030080_INDEX_1;
    public static final int ATTRS_010101B7_INDEX_5;
    public static final int ATTRS_7F03050E_INDEX_8;
    public static final int ATTRS_0101000E_74_INDEX_16;
    public static final int ATTRS_0101000E_74_INDEX_70;
    public static final int ATTRS_010100D4_9_INDEX_7;
    public static final int ATTRS_0101011F_24_INDEX_14;
    /**
     * Position 38 of ATTRS_01010034_42 has no constant, so the sequence jumps from 37 to 39 here.
     */
    public static final int ATTRS_01010034_42_INDEX_39;
    public static final int ATTRS_7F030080_INDEX_2;
    public static final int ATTRS_010101B7_INDEX_6;
    public static final int ATTRS_7F03050E_INDEX_9;
    public static final int ATTRS_0101000E_74_INDEX_17;
    public static final int ATTRS_0101000E_74_INDEX_71;
    public static final int ATTRS_010100D4_9_INDEX_8;
    public static final int ATTRS_0101011F_24_INDEX_15;
    public static final int ATTRS_01010034_42_INDEX_40;
    public static final int ATTRS_7F030080_INDEX_3;
    public static final int ATTRS_010101B7_INDEX_7;
    public static final int ATTRS_7F030185_INDEX_0;
    public static final int ATTRS_7F03050E_INDEX_10;
    public static final int ATTRS_0101000E_74_INDEX_18;
    public static final int ATTRS_0101011F_24_INDEX_16;
    public static final int ATTRS_01010034_42_INDEX_41;
    public static final int ATTRS_010101B7_INDEX_8;
    public static final int ATTRS_7F030185_INDEX_1;
    public static final int ATTRS_7F03050E_INDEX_11;
    public static final int ATTRS_0101000E_74_INDEX_19;
    /**
     * ATTRS_01010034_7F0301FF holds 16842804, 2130969087 and 2130969088, all named. Its leading id
     * is shared with every other array whose name starts with 01010034.
     */
    public static final int ATTRS_01010034_7F0301FF_INDEX_0;
    public static final int ATTRS_0101011F_24_INDEX_17;
    public static final int ATTRS_010101B7_INDEX_9;
    public static final int ATTRS_010100B3_35_INDEX_0;
    public static final int ATTRS_7F030185_INDEX_2;
    public static final int ATTRS_7F03050E_INDEX_12;
    public static final int ATTRS_0101000E_74_INDEX_20;
    public static final int ATTRS_01010034_7F0301FF_INDEX_1;
    /**
     * ATTRS_7F03032D holds three consecutive ids, so position n is 2130969389 plus n, for n from 0
     * to 2.
     */
    public static final int ATTRS_7F03032D_INDEX_0;
    public static final int ATTRS_0101011F_24_INDEX_18;
    /**
     * ATTRS_7F030095_2 holds 2130968725 and 2130968726. Its position 0 is the same id as the
     * single entry of ATTRS_7F030095_1.
     */
    public static final int ATTRS_7F030095_2_INDEX_0;
    public static final int ATTRS_01010220_INDEX_0;
    public static final int ATTRS_010100B3_35_INDEX_1;
    public static final int ATTRS_7F030185_INDEX_3;
    public static final int ATTRS_7F03050E_INDEX_13;
    public static final int ATTRS_0101000E_74_INDEX_21;
    public static final int ATTRS_01010034_7F0301FF_INDEX_2;
    public static final int ATTRS_7F03032D_INDEX_1;
    public static final int ATTRS_0101011F_24_INDEX_19;
    /**
     * ATTRS_7F0302AF holds 2130969263, 2130969265 and 2130969266, all named. 2130969264 is missing
     * from that run, so position 1 reads 2130969265.
     */
    public static final int ATTRS_7F0302AF_INDEX_0;
    public static final int ATTRS_7F030095_2_INDEX_1;
    public static final int ATTRS_01010220_INDEX_1;
    public static final int ATTRS_010100B3_35_INDEX_2;
    public static final int ATTRS_7F030185_INDEX_4;
    public static final int ATTRS_7F03050E_INDEX_14;
    public static final int ATTRS_0101000E_74_INDEX_22;
    public static final int ATTRS_7F03032D_INDEX_2;
    public static final int ATTRS_0101011F_24_INDEX_20;
    public static final int ATTRS_7F0302AF_INDEX_1;
    public static final int ATTRS_01010220_INDEX_2;
    public static final int ATTRS_01010107_11_INDEX_0;
    public static final int ATTRS_010100B3_35_INDEX_3;
    public static final int ATTRS_7F030185_INDEX_5;
    public static final int ATTRS_7F03050E_INDEX_15;
    public static final int ATTRS_0101000E_74_INDEX_23;
    public static final int ATTRS_0101011F_24_INDEX_21;
    public static final int ATTRS_7F0302AF_INDEX_2;
    public static final int ATTRS_0101000E_37_INDEX_0;
    public static final int ATTRS_01010220_INDEX_3;
    public static final int ATTRS_01010107_11_INDEX_1;
    public static final int ATTRS_010100B3_35_INDEX_4;
    public static final int ATTRS_7F030185_INDEX_6;
    public static final int ATTRS_7F03050E_INDEX_16;
    public static final int ATTRS_0101000E_74_INDEX_24;


    /**
     * final fixes only the reference: the elements of every array here can still be written, and
     * one array object is shared by all readers. The 29 ids here are not reached by any INDEX
     * constant in this class. The first two match the first two of ATTRS_7F03007E_6, but the
     * arrays differ from the third entry on.
     */
    public static final int[] ATTRS_7F03007E_29;

    /**
     * The single id 16842931 is also position 0 of ATTRS_010100B3_35, ATTRS_010100B3_7 and
     * ATTRS_010100B3_4.
     */
    public static final int[] ATTRS_010100B3_1;

    /**
     * Holds only 16843071, which opens ATTRS_0101013F_13 and also appears further inside several
     * longer arrays.
     */
    public static final int[] ATTRS_0101013F_1;

    /**
     * Has zero length, so any index into it throws ArrayIndexOutOfBoundsException. It is a
     * separate object from EMPTY_ATTRS, even though both are empty.
     */
    public static final int[] NO_ATTRS;

    public static final int[] ATTRS_7F03007E_6;

    public static final int[] ATTRS_7F030210;

    public static final int[] ATTRS_010100F2;

    /**
     * Holds six ids with the same values, in the same order, as ATTRS_0101011C_SECOND. Each
     * initializer creates its own array, so the two are distinct objects that compare unequal by
     * reference.
     */
    public static final int[] ATTRS_0101011C;

    /**
     * The second id, 16843161, is also the sole entry of ATTRS_01010199_1 and position 0 of
     * ATTRS_01010199_4.
     */
    public static final int[] ATTRS_010100D0_01010199;

    public static final int[] ATTRS_01010199_4;

    /**
     * This is the target of the ATTRS_010100D4_9_INDEX_ constants, which name its positions 0 to
     * 8.
     */
    public static final int[] ATTRS_010100D4_9;

    public static final int[] ATTRS_7F0304E6;

    public static final int[] ATTRS_7F03032D;

    /**
     * A second zero-length array, created separately from NO_ATTRS, so the two are never the same
     * object.
     */
    public static final int[] EMPTY_ATTRS;

    public static final int[] ATTRS_01010119;

    public static final int[] ATTRS_01010142;

    public static final int[] ATTRS_01010034_7;

    /**
     * Holds 22 ids. Its final four (2130969195, 2130969204, 2130969904, 2130969959) are also the
     * last four of ATTRS_01010095.
     */
    public static final int[] ATTRS_01010034_22;

    public static final int[] ATTRS_01010057;

    public static final int[] ATTRS_7F03007F;

    public static final int[] ATTRS_01010139;

    public static final int[] ATTRS_7F03002F;

    public static final int[] ATTRS_01010140;

    /**
     * The target of the ATTRS_0101011F_24_INDEX_ constants. Its last seven ids from 2130969425 to
     * 2130969628 reappear in ATTRS_7F03034F, where they start at position 2.
     */
    public static final int[] ATTRS_0101011F_24;

    public static final int[] ATTRS_7F030060;

    public static final int[] ATTRS_7F030466;

    public static final int[] ATTRS_0101013F_13;

    public static final int[] ATTRS_01010108;

    /**
     * The target of the ATTRS_01010034_42_INDEX_ constants. It holds 42 ids in ascending order,
     * with the lower-range values before the 2130968814 block.
     */
    public static final int[] ATTRS_01010034_42;

    public static final int[] ATTRS_7F0300ED;

    public static final int[] ATTRS_7F0302AF;

    public static final int[] ATTRS_7F030116;

    public static final int[] ATTRS_7F030117;

    public static final int[] ATTRS_7F030125;

    public static final int[] ATTRS_7F0302EF;

    public static final int[] ATTRS_010101A5_5;

    public static final int[] ATTRS_01010107_4;

    /**
     * Shares a long run of ids from 2130969329 upward with ATTRS_010100C4_115, ATTRS_010100C4_122
     * and ATTRS_010100C4_76. The three arrays differ in which ids they include before and inside
     * that run, so a position in one does not carry over to another.
     */
    public static final int[] ATTRS_010100C4_124;

    public static final int[] ATTRS_010100C4_115;

    public static final int[] ATTRS_7F03016F;

    public static final int[] ATTRS_010100C4_122;

    public static final int[] ATTRS_7F0302DC;

    public static final int[] ATTRS_010100B3_7;

    public static final int[] ATTRS_7F030073;

    public static final int[] ATTRS_7F030071;

    public static final int[] ATTRS_7F0301EF;

    public static final int[] ATTRS_7F030124;

    public static final int[] ATTRS_7F030095_2;

    /**
     * The target of the ATTRS_0101000E_37_INDEX_ constants. Positions 6 to 27 hold the consecutive
     * ids 2130969130 to 2130969151.
     */
    public static final int[] ATTRS_0101000E_37;

    public static final int[] ATTRS_7F030095_1;

    public static final int[] ATTRS_7F0302D0;

    public static final int[] ATTRS_7F03026C;

    public static final int[] ATTRS_01010532;

    public static final int[] ATTRS_01010109;

    /**
     * ATTRS_01010003_2 is this array without 16842960. As a result, 16842961 is at position 2 here
     * and at position 1 there.
     */
    public static final int[] ATTRS_01010003_3;

    public static final int[] ATTRS_01010003_2;

    public static final int[] ATTRS_0101019D;

    public static final int[] ATTRS_010101A5_2;

    public static final int[] ATTRS_7F030063;

    public static final int[] ATTRS_7F03034F;

    public static final int[] ATTRS_0101031F_19;

    /**
     * The first 16 entries match ATTRS_0101031F_TO_7F0305DF, and only the last five differ. Here
     * positions 16 to 20 hold 2130970076 to 2130970080, while that array holds 2130970075 to
     * 2130970079, so the same position yields an id one higher here.
     */
    public static final int[] ATTRS_0101031F_TO_7F0305E0;

    public static final int[] ATTRS_7F03019B;

    public static final int[] ATTRS_0101031F_TO_7F0305DF;

    public static final int[] ATTRS_7F03027A;

    public static final int[] ATTRS_010100C4_76;

    public static final int[] ATTRS_010100AF_9;

    public static final int[] ATTRS_010100B3_4;

    public static final int[] ATTRS_7F0302AC;

    public static final int[] ATTRS_010102AC;

    public static final int[] ATTRS_7F030080;

    public static final int[] ATTRS_7F030352;

    /**
     * The target of the ATTRS_01010220_INDEX_ constants, which name all six positions.
     */
    public static final int[] ATTRS_01010220;

    /**
     * The target of the ATTRS_010100D4_22_INDEX_ constants. Its positions 6 and 7, 2130968711 and
     * 2130968712, also follow the leading id in ATTRS_010100D4_3.
     */
    public static final int[] ATTRS_010100D4_22;

    public static final int[] ATTRS_0101000E_4;

    public static final int[] ATTRS_0101020D;

    public static final int[] ATTRS_010101B7;

    public static final int[] ATTRS_010101E5;

    /**
     * The target of the ATTRS_01010107_11_INDEX_ constants. It shares its first two ids and its
     * position 5 with ATTRS_01010107_4, where 2130968777 sits at position 2.
     */
    public static final int[] ATTRS_01010107_11;

    public static final int[] ATTRS_7F0304E9;

    public static final int[] ATTRS_7F0301CF;

    public static final int[] ATTRS_7F0300C9;

    public static final int[] ATTRS_7F03049A;

    public static final int[] ATTRS_7F030575;

    public static final int[] ATTRS_010104B6;

    /**
     * Named after two ids, with a third, 2130969397, at its end. Only its first entry differs from
     * ATTRS_010104B6.
     */
    public static final int[] ATTRS_01010034_0101057F;

    public static final int[] ATTRS_7F030118;

    public static final int[] ATTRS_7F030349;

    public static final int[] ATTRS_0101000E_6;

    public static final int[] ATTRS_01010002_23;

    public static final int[] ATTRS_010100AE;

    public static final int[] ATTRS_7F0303C4;

    public static final int[] ATTRS_7F030067;

    public static final int[] ATTRS_7F03040B;

    public static final int[] ATTRS_7F03006E;

    public static final int[] ATTRS_7F0301B7;

    public static final int[] ATTRS_7F03052D;

    public static final int[] ATTRS_01010155;

    public static final int[] ATTRS_7F030087;

    public static final int[] ATTRS_7F030282;

    /**
     * The target of the ATTRS_010100B3_35_INDEX_ constants.
     */
    public static final int[] ATTRS_010100B3_35;

    public static final int[] ATTRS_7F030115;

    public static final int[] ATTRS_7F030074;

    public static final int[] ATTRS_01010176;

    public static final int[] ATTRS_7F0304E5;

    public static final int[] ATTRS_010100DC;

    public static final int[] ATTRS_7F03036E;

    public static final int[] ATTRS_7F0303C1;

    public static final int[] ATTRS_7F030415;

    public static final int[] ATTRS_010100C4_12;

    public static final int[] ATTRS_7F0302B5;

    public static final int[] ATTRS_7F03009C;

    public static final int[] ATTRS_01010034_12;

    public static final int[] ATTRS_01010034_27;

    public static final int[] ATTRS_7F030185;

    public static final int[] ATTRS_7F030177;

    public static final int[] ATTRS_0101011F_8;

    public static final int[] ATTRS_0101000E_23;

    public static final int[] ATTRS_7F0304C8;

    public static final int[] ATTRS_0101011F_10;

    public static final int[] ATTRS_010100B2;

    public static final int[] ATTRS_010100D0_7F03016E;

    /**
     * Holds the same six ids as ATTRS_0101011C but as its own array object, so changing an element
     * of one leaves the other untouched.
     */
    public static final int[] ATTRS_0101011C_SECOND;

    public static final int[] ATTRS_01010199_1;

    public static final int[] ATTRS_7F0301BB;

    public static final int[] ATTRS_01010124;

    public static final int[] ATTRS_7F0305CB;

    public static final int[] ATTRS_01010002_3;

    /**
     * The target of the ATTRS_7F03050E_INDEX_ constants, which name all 27 positions.
     */
    public static final int[] ATTRS_7F03050E;

    /**
     * The target of the ATTRS_01010095_INDEX_ constants. It has 16 entries, and only positions 11,
     * 13 and 15 lack constants.
     */
    public static final int[] ATTRS_01010095;

    public static final int[] ATTRS_7F030562;

    /**
     * The target of the ATTRS_0101000E_74_INDEX_ constants. Its valid positions run from 0 to 71,
     * and 71 is also the highest constant in that family.
     */
    public static final int[] ATTRS_0101000E_74;

    public static final int[] ATTRS_01010034_7F0301FF;

    public static final int[] ATTRS_010100AF_30;

    public static final int[] ATTRS_01010034_8;

    public static final int[] ATTRS_01010320;

    public static final int[] ATTRS_010100D0_11;

    public static final int[] ATTRS_7F03016E;

    /**
     * Holds five ids. Its second, 16842970, also appears at position 1 of ATTRS_01010034_27.
     */
    public static final int[] ATTRS_01010000;

    public static final int[] ATTRS_010100D4_3;

    public static final int[] ATTRS_010100C4_1;

    public static final int[] ATTRS_010100D0_3;

    static {
        // Every field in the class is a blank static final assigned in this block, so each must be
        // assigned exactly once before initialization ends. Because the values are not
        // compile-time constants, other classes read them at run time rather than inlining them,
        // and they cannot serve as switch case labels.
        ATTRS_0101011F_24_INDEX_23 = 23;
        ATTRS_0101000E_37_INDEX_1 = 1;
        ATTRS_01010220_INDEX_4 = 4;
        ATTRS_01010107_11_INDEX_2 = 2;
        ATTRS_010100B3_35_INDEX_5 = 5;
        ATTRS_7F030185_INDEX_7 = 7;
        ATTRS_7F03050E_INDEX_17 = 17;
        ATTRS_0101000E_74_INDEX_25 = 25;
        ATTRS_7F030116_INDEX_0 = 0;
        ATTRS_0101000E_37_INDEX_2 = 2;
        ATTRS_01010220_INDEX_5 = 5;
        ATTRS_01010107_11_INDEX_3 = 3;
        ATTRS_010100B3_35_INDEX_6 = 6;
        ATTRS_7F030185_INDEX_8 = 8;
        ATTRS_7F03050E_INDEX_18 = 18;
        ATTRS_0101000E_74_INDEX_26 = 26;
        ATTRS_7F030116_INDEX_1 = 1;
        ATTRS_0101000E_37_INDEX_3 = 3;
        ATTRS_01010107_11_INDEX_4 = 4;
        ATTRS_010100B3_35_INDEX_7 = 7;
        ATTRS_7F030185_INDEX_9 = 9;
        ATTRS_7F03050E_INDEX_19 = 19;
        ATTRS_0101000E_74_INDEX_27 = 27;
        ATTRS_0101000E_37_INDEX_4 = 4;
        ATTRS_010100D4_22_INDEX_0 = 0;
        ATTRS_01010107_11_INDEX_6 = 6;
        ATTRS_010100B3_35_INDEX_8 = 8;
        ATTRS_7F03050E_INDEX_20 = 20;
        ATTRS_0101000E_74_INDEX_28 = 28;
        ATTRS_7F030117_INDEX_0 = 0;
        ATTRS_0101000E_37_INDEX_5 = 5;
        ATTRS_010100D4_22_INDEX_1 = 1;
        ATTRS_01010107_11_INDEX_7 = 7;
        ATTRS_010100B3_35_INDEX_9 = 9;
        ATTRS_7F03050E_INDEX_21 = 21;
        ATTRS_0101000E_74_INDEX_29 = 29;
        ATTRS_7F030117_INDEX_1 = 1;
        ATTRS_0101000E_37_INDEX_6 = 6;
        ATTRS_010100D4_22_INDEX_2 = 2;
        ATTRS_01010107_11_INDEX_8 = 8;
        ATTRS_010100B3_35_INDEX_10 = 10;
        ATTRS_0101011F_8_INDEX_2 = 2;
        ATTRS_7F03050E_INDEX_22 = 22;
        ATTRS_0101000E_74_INDEX_30 = 30;
        ATTRS_7F03007F_INDEX_0 = 0;
        ATTRS_01010034_42_INDEX_0 = 0;
        ATTRS_7F030117_INDEX_2 = 2;
        ATTRS_0101000E_37_INDEX_7 = 7;
        ATTRS_010100D4_22_INDEX_3 = 3;
        ATTRS_01010107_11_INDEX_9 = 9;
        ATTRS_010100B3_35_INDEX_11 = 11;
        ATTRS_0101011F_8_INDEX_3 = 3;
        ATTRS_7F03050E_INDEX_23 = 23;
        ATTRS_0101000E_74_INDEX_31 = 31;
        ATTRS_7F03007F_INDEX_1 = 1;
        ATTRS_01010034_42_INDEX_1 = 1;
        ATTRS_0101000E_37_INDEX_28 = 28;
        ATTRS_010100D4_22_INDEX_4 = 4;
        ATTRS_01010107_11_INDEX_10 = 10;
        ATTRS_010100B3_35_INDEX_12 = 12;
        ATTRS_0101011F_8_INDEX_4 = 4;
        ATTRS_7F03050E_INDEX_24 = 24;
        ATTRS_0101000E_74_INDEX_32 = 32;
        ATTRS_7F03007F_INDEX_2 = 2;
        ATTRS_01010034_42_INDEX_2 = 2;
        ATTRS_7F030125_INDEX_0 = 0;
        ATTRS_0101000E_37_INDEX_29 = 29;
        ATTRS_010100D4_22_INDEX_5 = 5;
        ATTRS_010100B3_35_INDEX_13 = 13;
        ATTRS_0101011F_8_INDEX_5 = 5;
        ATTRS_7F03050E_INDEX_25 = 25;
        ATTRS_0101000E_74_INDEX_33 = 33;
        ATTRS_7F03007F_INDEX_3 = 3;
        ATTRS_01010034_42_INDEX_3 = 3;
        ATTRS_7F030125_INDEX_1 = 1;
        ATTRS_0101000E_37_INDEX_30 = 30;
        ATTRS_010100D4_22_INDEX_6 = 6;
        ATTRS_010100B3_35_INDEX_14 = 14;
        ATTRS_0101011F_8_INDEX_6 = 6;
        ATTRS_7F03050E_INDEX_26 = 26;
        ATTRS_0101000E_74_INDEX_34 = 34;
        ATTRS_7F03007F_INDEX_4 = 4;
        ATTRS_01010034_42_INDEX_4 = 4;
        ATTRS_7F030125_INDEX_2 = 2;
        ATTRS_0101000E_37_INDEX_31 = 31;
        ATTRS_010100D4_22_INDEX_7 = 7;
        ATTRS_010100B3_35_INDEX_15 = 15;
        ATTRS_0101000E_74_INDEX_35 = 35;
        ATTRS_7F03007F_INDEX_5 = 5;
        ATTRS_01010034_42_INDEX_5 = 5;
        ATTRS_7F030125_INDEX_3 = 3;
        ATTRS_0101000E_37_INDEX_32 = 32;
        ATTRS_010100D4_22_INDEX_8 = 8;
        ATTRS_7F0300C9_INDEX_0 = 0;
        ATTRS_010100B3_35_INDEX_16 = 16;
        ATTRS_01010095_INDEX_0 = 0;
        ATTRS_0101000E_74_INDEX_36 = 36;
        ATTRS_7F03007F_INDEX_6 = 6;
        ATTRS_01010034_42_INDEX_6 = 6;
        ATTRS_7F030125_INDEX_4 = 4;
        ATTRS_0101000E_37_INDEX_35 = 35;
        ATTRS_010100D4_22_INDEX_9 = 9;
        ATTRS_7F0300C9_INDEX_1 = 1;
        ATTRS_010100B3_35_INDEX_17 = 17;
        ATTRS_01010095_INDEX_1 = 1;
        ATTRS_0101000E_74_INDEX_37 = 37;
        ATTRS_7F03007F_INDEX_7 = 7;
        ATTRS_01010034_42_INDEX_7 = 7;
        ATTRS_7F030125_INDEX_5 = 5;
        ATTRS_0101000E_37_INDEX_36 = 36;
        ATTRS_010100D4_22_INDEX_10 = 10;
        ATTRS_010100B3_35_INDEX_18 = 18;
        ATTRS_0101011F_10_INDEX_0 = 0;
        ATTRS_01010095_INDEX_2 = 2;
        ATTRS_0101000E_74_INDEX_38 = 38;
        ATTRS_7F03007F_INDEX_8 = 8;
        ATTRS_01010034_42_INDEX_8 = 8;
        ATTRS_7F030125_INDEX_6 = 6;
        ATTRS_010100D4_22_INDEX_11 = 11;
        ATTRS_7F03049A_INDEX_0 = 0;
        ATTRS_010100B3_35_INDEX_19 = 19;
        ATTRS_0101011F_10_INDEX_1 = 1;
        ATTRS_01010095_INDEX_3 = 3;
        ATTRS_0101000E_74_INDEX_39 = 39;
        ATTRS_7F03007F_INDEX_9 = 9;
        ATTRS_01010034_42_INDEX_9 = 9;
        ATTRS_7F030125_INDEX_7 = 7;
        ATTRS_7F030095_1_INDEX_0 = 0;
        ATTRS_010100D4_22_INDEX_12 = 12;
        ATTRS_7F03049A_INDEX_1 = 1;
        ATTRS_010100B3_35_INDEX_20 = 20;
        ATTRS_0101011F_10_INDEX_2 = 2;
        ATTRS_01010095_INDEX_4 = 4;
        ATTRS_0101000E_74_INDEX_40 = 40;
        ATTRS_7F03007F_INDEX_10 = 10;
        ATTRS_01010034_42_INDEX_10 = 10;
        ATTRS_7F030125_INDEX_8 = 8;
        ATTRS_010100D4_22_INDEX_13 = 13;
        ATTRS_010100B3_35_INDEX_21 = 21;
        ATTRS_0101011F_10_INDEX_3 = 3;
        ATTRS_01010095_INDEX_5 = 5;
        ATTRS_0101000E_74_INDEX_41 = 41;
        ATTRS_7F03007F_INDEX_11 = 11;
        ATTRS_01010034_42_INDEX_11 = 11;
        ATTRS_7F030125_INDEX_9 = 9;
        ATTRS_010100D4_22_INDEX_14 = 14;
        ATTRS_010100B3_35_INDEX_22 = 22;
        ATTRS_0101011F_10_INDEX_4 = 4;
        ATTRS_01010095_INDEX_6 = 6;
        ATTRS_0101000E_74_INDEX_42 = 42;
        ATTRS_01010034_42_INDEX_12 = 12;
        ATTRS_7F030125_INDEX_10 = 10;
        ATTRS_010100D4_22_INDEX_15 = 15;
        ATTRS_010104B6_INDEX_0 = 0;
        ATTRS_010100B3_35_INDEX_23 = 23;
        ATTRS_0101011F_10_INDEX_5 = 5;
        ATTRS_01010095_INDEX_7 = 7;
        ATTRS_0101000E_74_INDEX_43 = 43;
        ATTRS_01010139_INDEX_1 = 1;
        ATTRS_01010034_42_INDEX_13 = 13;
        ATTRS_7F030125_INDEX_11 = 11;
        ATTRS_010100D4_22_INDEX_16 = 16;
        ATTRS_010104B6_INDEX_1 = 1;
        ATTRS_010100B3_35_INDEX_24 = 24;
        ATTRS_0101011F_10_INDEX_6 = 6;
        ATTRS_01010095_INDEX_8 = 8;
        ATTRS_0101000E_74_INDEX_44 = 44;
        ATTRS_01010139_INDEX_2 = 2;
        ATTRS_01010034_42_INDEX_14 = 14;
        ATTRS_7F030125_INDEX_12 = 12;
        ATTRS_01010109_INDEX_0 = 0;
        ATTRS_010100D4_22_INDEX_19 = 19;
        ATTRS_010104B6_INDEX_2 = 2;
        ATTRS_010100B3_35_INDEX_25 = 25;
        ATTRS_0101011F_10_INDEX_7 = 7;
        ATTRS_01010095_INDEX_9 = 9;
        ATTRS_0101000E_74_INDEX_45 = 45;
        ATTRS_01010139_INDEX_3 = 3;
        ATTRS_01010034_42_INDEX_15 = 15;
        ATTRS_7F030125_INDEX_13 = 13;
        ATTRS_01010109_INDEX_1 = 1;
        ATTRS_010100D4_22_INDEX_20 = 20;
        ATTRS_010100B3_35_INDEX_26 = 26;
        ATTRS_0101011F_10_INDEX_8 = 8;
        ATTRS_01010095_INDEX_10 = 10;
        ATTRS_0101000E_74_INDEX_46 = 46;
        ATTRS_01010139_INDEX_4 = 4;
        ATTRS_01010034_42_INDEX_16 = 16;
        ATTRS_7F030125_INDEX_14 = 14;
        ATTRS_01010109_INDEX_2 = 2;
        ATTRS_010100D4_22_INDEX_21 = 21;
        ATTRS_01010034_0101057F_INDEX_0 = 0;
        ATTRS_010100B3_35_INDEX_27 = 27;
        ATTRS_0101011F_10_INDEX_9 = 9;
        ATTRS_01010095_INDEX_12 = 12;
        ATTRS_0101000E_74_INDEX_47 = 47;
        ATTRS_01010139_INDEX_5 = 5;
        ATTRS_01010034_42_INDEX_17 = 17;
        ATTRS_7F030125_INDEX_15 = 15;
        ATTRS_01010034_0101057F_INDEX_1 = 1;
        ATTRS_010100B3_35_INDEX_30 = 30;
        ATTRS_01010095_INDEX_14 = 14;
        ATTRS_0101000E_74_INDEX_48 = 48;
        ATTRS_01010139_INDEX_6 = 6;
        ATTRS_01010034_42_INDEX_18 = 18;
        ATTRS_7F030125_INDEX_16 = 16;
        ATTRS_0101000E_4_INDEX_0 = 0;
        ATTRS_01010034_0101057F_INDEX_2 = 2;
        ATTRS_010100B3_35_INDEX_31 = 31;
        ATTRS_0101000E_74_INDEX_49 = 49;
        ATTRS_01010139_INDEX_7 = 7;
        ATTRS_01010034_42_INDEX_19 = 19;
        ATTRS_7F030125_INDEX_17 = 17;
        ATTRS_0101000E_4_INDEX_1 = 1;
        ATTRS_010100B3_35_INDEX_32 = 32;
        ATTRS_7F030562_INDEX_0 = 0;
        ATTRS_0101000E_74_INDEX_50 = 50;
        ATTRS_01010139_INDEX_8 = 8;
        ATTRS_01010034_42_INDEX_20 = 20;
        ATTRS_7F030125_INDEX_18 = 18;
        ATTRS_0101000E_4_INDEX_2 = 2;
        ATTRS_7F030118_INDEX_0 = 0;
        ATTRS_010100B3_35_INDEX_33 = 33;
        ATTRS_0101000E_74_INDEX_51 = 51;
        ATTRS_01010034_42_INDEX_21 = 21;
        ATTRS_7F030125_INDEX_19 = 19;
        ATTRS_0101000E_4_INDEX_3 = 3;
        ATTRS_7F030118_INDEX_1 = 1;
        ATTRS_010100B3_35_INDEX_34 = 34;
        ATTRS_0101000E_74_INDEX_0 = 0;
        ATTRS_0101000E_74_INDEX_52 = 52;
        ATTRS_01010034_42_INDEX_22 = 22;
        ATTRS_7F030125_INDEX_20 = 20;
        ATTRS_0101000E_74_INDEX_1 = 1;
        ATTRS_0101000E_74_INDEX_53 = 53;
        ATTRS_01010034_42_INDEX_23 = 23;
        ATTRS_7F030125_INDEX_21 = 21;
        ATTRS_0101020D_INDEX_1 = 1;
        ATTRS_7F030349_INDEX_0 = 0;
        ATTRS_0101000E_74_INDEX_2 = 2;
        ATTRS_0101000E_74_INDEX_54 = 54;
        ATTRS_0101011F_24_INDEX_0 = 0;
        ATTRS_01010034_42_INDEX_24 = 24;
        ATTRS_7F030125_INDEX_22 = 22;
        ATTRS_0101020D_INDEX_2 = 2;
        ATTRS_7F030349_INDEX_1 = 1;
        ATTRS_0101000E_74_INDEX_3 = 3;
        ATTRS_0101000E_74_INDEX_55 = 55;
        ATTRS_0101011F_24_INDEX_1 = 1;
        ATTRS_01010034_42_INDEX_25 = 25;
        ATTRS_7F030125_INDEX_23 = 23;
        ATTRS_0101020D_INDEX_3 = 3;
        ATTRS_7F030349_INDEX_2 = 2;
        ATTRS_01010002_3_INDEX_0 = 0;
        ATTRS_0101000E_74_INDEX_4 = 4;
        ATTRS_0101000E_74_INDEX_56 = 56;
        ATTRS_0101011F_24_INDEX_2 = 2;
        ATTRS_01010034_42_INDEX_26 = 26;
        ATTRS_0101020D_INDEX_4 = 4;
        ATTRS_7F030349_INDEX_3 = 3;
        ATTRS_01010002_3_INDEX_1 = 1;
        ATTRS_0101000E_74_INDEX_5 = 5;
        ATTRS_0101000E_74_INDEX_57 = 57;
        ATTRS_0101011F_24_INDEX_3 = 3;
        ATTRS_01010034_42_INDEX_27 = 27;
        ATTRS_7F0302EF_INDEX_0 = 0;
        ATTRS_0101020D_INDEX_6 = 6;
        ATTRS_7F030349_INDEX_4 = 4;
        ATTRS_01010002_3_INDEX_2 = 2;
        ATTRS_0101000E_74_INDEX_6 = 6;
        ATTRS_0101000E_74_INDEX_58 = 58;
        ATTRS_0101011F_24_INDEX_4 = 4;
        ATTRS_01010034_42_INDEX_28 = 28;
        ATTRS_7F0302EF_INDEX_1 = 1;
        ATTRS_0101020D_INDEX_7 = 7;
        ATTRS_7F03036E_INDEX_0 = 0;
        ATTRS_0101000E_74_INDEX_7 = 7;
        ATTRS_0101000E_74_INDEX_59 = 59;
        ATTRS_0101011F_24_INDEX_5 = 5;
        ATTRS_01010034_42_INDEX_29 = 29;
        ATTRS_0101020D_INDEX_8 = 8;
        ATTRS_7F03050E_INDEX_0 = 0;
        ATTRS_0101000E_74_INDEX_8 = 8;
        ATTRS_0101000E_74_INDEX_62 = 62;
        ATTRS_0101011F_24_INDEX_6 = 6;
        ATTRS_01010034_42_INDEX_30 = 30;
        ATTRS_0101020D_INDEX_9 = 9;
        ATTRS_7F03050E_INDEX_1 = 1;
        ATTRS_0101000E_74_INDEX_9 = 9;
        ATTRS_0101000E_74_INDEX_63 = 63;
        ATTRS_010100D4_9_INDEX_0 = 0;
        ATTRS_0101011F_24_INDEX_7 = 7;
        ATTRS_01010034_42_INDEX_31 = 31;
        ATTRS_7F03050E_INDEX_2 = 2;
        ATTRS_0101000E_74_INDEX_10 = 10;
        ATTRS_0101000E_74_INDEX_64 = 64;
        ATTRS_010100D4_9_INDEX_1 = 1;
        ATTRS_0101011F_24_INDEX_8 = 8;
        ATTRS_01010034_42_INDEX_32 = 32;
        ATTRS_7F0302AC_INDEX_0 = 0;
        ATTRS_010101B7_INDEX_0 = 0;
        ATTRS_7F03050E_INDEX_3 = 3;
        ATTRS_0101000E_74_INDEX_11 = 11;
        ATTRS_0101000E_74_INDEX_65 = 65;
        ATTRS_010100D4_9_INDEX_2 = 2;
        ATTRS_0101011F_24_INDEX_9 = 9;
        ATTRS_01010034_42_INDEX_33 = 33;
        ATTRS_7F0302AC_INDEX_1 = 1;
        ATTRS_010101B7_INDEX_1 = 1;
        ATTRS_7F0302B5_INDEX_0 = 0;
        ATTRS_7F03050E_INDEX_4 = 4;
        ATTRS_0101000E_74_INDEX_12 = 12;
        ATTRS_0101000E_74_INDEX_66 = 66;
        ATTRS_010100D4_9_INDEX_3 = 3;
        ATTRS_0101011F_24_INDEX_10 = 10;
        ATTRS_01010034_42_INDEX_34 = 34;
        ATTRS_010101B7_INDEX_2 = 2;
        ATTRS_7F03050E_INDEX_5 = 5;
        ATTRS_0101000E_74_INDEX_13 = 13;
        ATTRS_0101000E_74_INDEX_67 = 67;
        ATTRS_010100D4_9_INDEX_4 = 4;
        ATTRS_0101011F_24_INDEX_11 = 11;
        ATTRS_01010034_42_INDEX_35 = 35;
        ATTRS_010101B7_INDEX_3 = 3;
        ATTRS_7F03009C_INDEX_0 = 0;
        ATTRS_7F03050E_INDEX_6 = 6;
        ATTRS_0101000E_74_INDEX_14 = 14;
        ATTRS_0101000E_74_INDEX_68 = 68;
        ATTRS_010100D4_9_INDEX_5 = 5;
        ATTRS_0101011F_24_INDEX_12 = 12;
        ATTRS_01010034_42_INDEX_36 = 36;
        ATTRS_7F030080_INDEX_0 = 0;
        ATTRS_010101B7_INDEX_4 = 4;
        ATTRS_7F03050E_INDEX_7 = 7;
        ATTRS_0101000E_74_INDEX_15 = 15;
        ATTRS_0101000E_74_INDEX_69 = 69;
        ATTRS_010100D4_9_INDEX_6 = 6;
        ATTRS_0101011F_24_INDEX_13 = 13;
        ATTRS_01010034_42_INDEX_37 = 37;
        ATTRS_7F030080_INDEX_1 = 1;
        ATTRS_010101B7_INDEX_5 = 5;
        ATTRS_7F03050E_INDEX_8 = 8;
        ATTRS_0101000E_74_INDEX_16 = 16;
        ATTRS_0101000E_74_INDEX_70 = 70;
        ATTRS_010100D4_9_INDEX_7 = 7;
        ATTRS_0101011F_24_INDEX_14 = 14;
        ATTRS_01010034_42_INDEX_39 = 39;
        ATTRS_7F030080_INDEX_2 = 2;
        ATTRS_010101B7_INDEX_6 = 6;
        ATTRS_7F03050E_INDEX_9 = 9;
        ATTRS_0101000E_74_INDEX_17 = 17;
        ATTRS_0101000E_74_INDEX_71 = 71;
        ATTRS_010100D4_9_INDEX_8 = 8;
        ATTRS_0101011F_24_INDEX_15 = 15;
        ATTRS_01010034_42_INDEX_40 = 40;
        ATTRS_7F030080_INDEX_3 = 3;
        ATTRS_010101B7_INDEX_7 = 7;
        ATTRS_7F030185_INDEX_0 = 0;
        ATTRS_7F03050E_INDEX_10 = 10;
        ATTRS_0101000E_74_INDEX_18 = 18;
        ATTRS_0101011F_24_INDEX_16 = 16;
        ATTRS_01010034_42_INDEX_41 = 41;
        ATTRS_010101B7_INDEX_8 = 8;
        ATTRS_7F030185_INDEX_1 = 1;
        ATTRS_7F03050E_INDEX_11 = 11;
        ATTRS_0101000E_74_INDEX_19 = 19;
        ATTRS_01010034_7F0301FF_INDEX_0 = 0;
        ATTRS_0101011F_24_INDEX_17 = 17;
        ATTRS_010101B7_INDEX_9 = 9;
        ATTRS_010100B3_35_INDEX_0 = 0;
        ATTRS_7F030185_INDEX_2 = 2;
        ATTRS_7F03050E_INDEX_12 = 12;
        ATTRS_0101000E_74_INDEX_20 = 20;
        ATTRS_01010034_7F0301FF_INDEX_1 = 1;
        ATTRS_7F03032D_INDEX_0 = 0;
        ATTRS_0101011F_24_INDEX_18 = 18;
        ATTRS_7F030095_2_INDEX_0 = 0;
        ATTRS_01010220_INDEX_0 = 0;
        ATTRS_010100B3_35_INDEX_1 = 1;
        ATTRS_7F030185_INDEX_3 = 3;
        ATTRS_7F03050E_INDEX_13 = 13;
        ATTRS_0101000E_74_INDEX_21 = 21;
        ATTRS_01010034_7F0301FF_INDEX_2 = 2;
        ATTRS_7F03032D_INDEX_1 = 1;
        ATTRS_0101011F_24_INDEX_19 = 19;
        ATTRS_7F0302AF_INDEX_0 = 0;
        ATTRS_7F030095_2_INDEX_1 = 1;
        ATTRS_01010220_INDEX_1 = 1;
        ATTRS_010100B3_35_INDEX_2 = 2;
        ATTRS_7F030185_INDEX_4 = 4;
        ATTRS_7F03050E_INDEX_14 = 14;
        ATTRS_0101000E_74_INDEX_22 = 22;
        ATTRS_7F03032D_INDEX_2 = 2;
        ATTRS_0101011F_24_INDEX_20 = 20;
        ATTRS_7F0302AF_INDEX_1 = 1;
        ATTRS_01010220_INDEX_2 = 2;
        ATTRS_01010107_11_INDEX_0 = 0;
        ATTRS_010100B3_35_INDEX_3 = 3;
        ATTRS_7F030185_INDEX_5 = 5;
        ATTRS_7F03050E_INDEX_15 = 15;
        ATTRS_0101000E_74_INDEX_23 = 23;
        ATTRS_0101011F_24_INDEX_21 = 21;
        ATTRS_7F0302AF_INDEX_2 = 2;
        ATTRS_0101000E_37_INDEX_0 = 0;
        ATTRS_01010220_INDEX_3 = 3;
        ATTRS_01010107_11_INDEX_1 = 1;
        ATTRS_010100B3_35_INDEX_4 = 4;
        ATTRS_7F030185_INDEX_6 = 6;
        ATTRS_7F03050E_INDEX_16 = 16;
        ATTRS_0101000E_74_INDEX_24 = 24;
        // Each array initializer creates a new array when the class is initialized. Arrays with
        // equal contents, such as the two 0101011C arrays, therefore stay distinct objects.
        ATTRS_7F03007E_29 = new int[]{2130968702, 2130968709, 2130968710, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949,
                2130968950, 2130968994, 2130969037, 2130969038, 2130969071, 2130969219, 2130969227, 2130969235,
                2130969236, 2130969240, 2130969261, 2130969285, 2130969416, 2130969600, 2130969671, 2130969694,
                2130969695, 2130969849, 2130969853, 2130969993, 2130970007};
        ATTRS_010100B3_1 = new int[]{16842931};
        ATTRS_0101013F_1 = new int[]{16843071};
        // new int[0] gives a fresh empty array, separate from the one assigned to EMPTY_ATTRS
        // below.
        NO_ATTRS = new int[0];
        ATTRS_7F03007E_6 = new int[]{2130968702, 2130968709, 2130968865, 2130969219, 2130969853, 2130970007};
        ATTRS_7F030210 = new int[]{2130969104, 2130969267};
        ATTRS_010100F2 = new int[]{16842994, 2130968770, 2130968773, 2130969404, 2130969405, 2130969592, 2130969776, 2130969794};
        ATTRS_0101011C = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_010100D0_01010199 = new int[]{16842960, 16843161};
        ATTRS_01010199_4 = new int[]{16843161, 16843849, 16843850, 16843851};
        ATTRS_010100D4_9 = new int[]{16842964, 16843919, 16844096, 2130969071, 2130969105, 2130969393, 2130969394, 2130969395,
                2130969839};
        ATTRS_7F0304E6 = new int[]{2130969830, 2130969831, 2130969835, 2130969836};
        ATTRS_7F03032D = new int[]{2130969389, 2130969390, 2130969391};
        EMPTY_ATTRS = new int[0];
        ATTRS_01010119 = new int[]{16843033, 2130969818, 2130969990, 2130969991};
        ATTRS_01010142 = new int[]{16843074, 2130969985, 2130969986, 2130969987};
        ATTRS_01010034_7 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        ATTRS_01010034_22 = new int[]{16842804, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130969050, 2130969051,
                2130969052, 2130969053, 2130969055, 2130969056, 2130969057, 2130969058, 2130969075, 2130969159,
                2130969195, 2130969204, 2130969313, 2130969397, 2130969904, 2130969959};
        ATTRS_01010057 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
                2130968610, 2130968611, 2130968616, 2130968665, 2130968666, 2130968667, 2130968668, 2130968693,
                2130968741, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968775, 2130968776,
                2130968811, 2130968822, 2130968878, 2130968879, 2130968880, 2130968882, 2130968883, 2130968884,
                2130968885, 2130968904, 2130968906, 2130968917, 2130968960, 2130969028, 2130969033, 2130969034,
                2130969040, 2130969045, 2130969062, 2130969063, 2130969067, 2130969068, 2130969070, 2130969235,
                2130969255, 2130969400, 2130969401, 2130969402, 2130969403, 2130969406, 2130969407, 2130969408,
                2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969629, 2130969630,
                2130969631, 2130969670, 2130969672, 2130969703, 2130969705, 2130969706, 2130969707, 2130969742,
                2130969747, 2130969749, 2130969750, 2130969806, 2130969807, 2130969866, 2130969927, 2130969929,
                2130969930, 2130969931, 2130969933, 2130969934, 2130969935, 2130969936, 2130969947, 2130969948,
                2130970011, 2130970012, 2130970014, 2130970015, 2130970067, 2130970082, 2130970083, 2130970084,
                2130970085, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091};
        ATTRS_7F03007F = new int[]{2130968703, 2130968713, 2130968714, 2130968716, 2130968717, 2130968718, 2130969237, 2130969238,
                2130969474, 2130969608, 2130970065, 2130970066};
        ATTRS_01010139 = new int[]{16843065, 2130969224, 2130969262, 2130969536, 2130969768, 2130969770, 2130970024, 2130970027,
                2130970032};
        ATTRS_7F03002F = new int[]{2130968623, 2130968711, 2130969071, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127,
                2130969128, 2130969129, 2130969228, 2130969491, 2130969599, 2130969622, 2130969624, 2130969625,
                2130969718};
        ATTRS_01010140 = new int[]{16843072, 2130968935, 2130969279};
        ATTRS_0101011F_24 = new int[]{16843039, 16843040, 16843840, 2130968711, 2130968727, 2130968728, 2130968729, 2130968730,
                2130968731, 2130968733, 2130968734, 2130968735, 2130968736, 2130969212, 2130969423, 2130969424,
                2130969425, 2130969622, 2130969624, 2130969625, 2130969628, 2130969754, 2130969762, 2130969767};
        ATTRS_7F030060 = new int[]{2130968672};
        ATTRS_7F030466 = new int[]{2130969702, 2130969765};
        ATTRS_0101013F_13 = new int[]{16843071, 16843072, 2130968787, 2130968788, 2130968789, 2130968791, 2130968792, 2130968793,
                2130968951, 2130968952, 2130968954, 2130968955, 2130968957};
        ATTRS_01010108 = new int[]{16843016, 2130968808, 2130968809, 2130968810};
        ATTRS_01010034_42 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968814, 2130968815,
                2130968819, 2130968820, 2130968823, 2130968824, 2130968825, 2130968827, 2130968828, 2130968829,
                2130968830, 2130968831, 2130968832, 2130968833, 2130968838, 2130968839, 2130968840, 2130968842,
                2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130969089,
                2130969225, 2130969241, 2130969246, 2130969723, 2130969754, 2130969762, 2130969772, 2130969949,
                2130969964};
        ATTRS_7F0300ED = new int[]{2130968813, 2130968834, 2130968835, 2130968836, 2130969751, 2130969795, 2130969797};
        ATTRS_7F0302AF = new int[]{2130969263, 2130969265, 2130969266};
        ATTRS_7F030116 = new int[]{2130968854, 2130968857};
        ATTRS_7F030117 = new int[]{2130968855, 2130969454, 2130969752};
        ATTRS_7F030125 = new int[]{2130968869, 2130968870, 2130968871, 2130968958, 2130969107, 2130969108, 2130969109, 2130969110,
                2130969111, 2130969112, 2130969113, 2130969114, 2130969122, 2130969206, 2130969478, 2130969731,
                2130969733, 2130969840, 2130969993, 2130969995, 2130969996, 2130970003, 2130970006, 2130970010};
        ATTRS_7F0302EF = new int[]{2130969327, 2130969328};
        ATTRS_010101A5_5 = new int[]{16843173, 16843551, 16844359, 2130968673, 2130969309};
        ATTRS_01010107_4 = new int[]{16843015, 2130968767, 2130968777, 2130968778};
        ATTRS_010100C4_124 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968679, 2130968682,
                2130968722, 2130968723, 2130968724, 2130968806, 2130968940, 2130968941, 2130969049, 2130969175,
                2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
                2130969184, 2130969185, 2130969186, 2130969187, 2130969189, 2130969190, 2130969191, 2130969192,
                2130969193, 2130969215, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
                2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
                2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
                2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358,
                2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
                2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
                2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383,
                2130969384, 2130969387, 2130969392, 2130969586, 2130969587, 2130969637, 2130969654, 2130969663,
                2130969697, 2130969698, 2130969699, 2130970035, 2130970037, 2130970039, 2130970072};
        ATTRS_010100C4_115 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968722, 2130968723, 2130968724,
                2130968806, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968937, 2130968940,
                2130968941, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
                2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969189, 2130969190,
                2130969191, 2130969192, 2130969193, 2130969215, 2130969321, 2130969329, 2130969330, 2130969331,
                2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
                2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
                2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355,
                2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363,
                2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
                2130969372, 2130969373, 2130969374, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380,
                2130969381, 2130969382, 2130969383, 2130969384, 2130969387, 2130969388, 2130969392};
        ATTRS_7F03016F = new int[]{2130968943, 2130969659};
        ATTRS_010100C4_122 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968679, 2130968682, 2130968722, 2130968723, 2130968724, 2130968806, 2130968936, 2130968940,
                2130968941, 2130969025, 2130969049, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179,
                2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187,
                2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969215, 2130969329, 2130969330,
                2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
                2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
                2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355,
                2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363,
                2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969371, 2130969372,
                2130969373, 2130969374, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381,
                2130969382, 2130969383, 2130969384, 2130969387, 2130969392, 2130969586, 2130969587, 2130969637,
                2130969654, 2130969663, 2130969699, 2130970037, 2130970039};
        ATTRS_7F0302DC = new int[]{2130969308, 2130969838};
        ATTRS_010100B3_7 = new int[]{16842931, 2130969324, 2130969325, 2130969326, 2130969375, 2130969385, 2130969386};
        ATTRS_7F030073 = new int[]{2130968691, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968995,
                2130968996, 2130968997, 2130969532};
        ATTRS_7F030071 = new int[]{2130968689, 2130968690, 2130968719, 2130968877, 2130969054, 2130969211, 2130969805, 2130969970};
        ATTRS_7F0301EF = new int[]{2130969071};
        ATTRS_7F030124 = new int[]{2130968868, 2130969071, 2130969115, 2130969116, 2130969225, 2130969772, 2130969786};
        ATTRS_7F030095_2 = new int[]{2130968725, 2130968726};
        ATTRS_0101000E_37 = new int[]{16842766, 2130968711, 2130968712, 2130968740, 2130969071, 2130969089, 2130969130, 2130969131,
                2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
                2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
                2130969148, 2130969149, 2130969150, 2130969151, 2130969225, 2130969239, 2130969477, 2130969692,
                2130969723, 2130969754, 2130969762, 2130969772, 2130970057};
        ATTRS_7F030095_1 = new int[]{2130968725};
        ATTRS_7F0302D0 = new int[]{2130969296, 2130969398};
        ATTRS_7F03026C = new int[]{2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202};
        ATTRS_01010532 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969194, 2130969203, 2130969204, 2130969205,
                2130970044};
        ATTRS_01010109 = new int[]{16843017, 16843264, 2130969208};
        ATTRS_01010003_3 = new int[]{16842755, 16842960, 16842961};
        ATTRS_01010003_2 = new int[]{16842755, 16842961};
        ATTRS_0101019D = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        ATTRS_010101A5_2 = new int[]{16843173, 16844052};
        ATTRS_7F030063 = new int[]{2130968675, 2130968737, 2130968759, 2130968959, 2130968985, 2130969256, 2130969257, 2130969258,
                2130969259, 2130969620, 2130969725, 2130969726, 2130969728, 2130970074};
        ATTRS_7F03034F = new int[]{2130969423, 2130969424, 2130969425, 2130969622, 2130969624, 2130969625, 2130969628};
        ATTRS_0101031F_19 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968987, 2130969210, 2130969586, 2130969588, 2130970035, 2130970037,
                2130970039};
        // The 21 ids here differ from ATTRS_0101031F_19 by lacking 16843552 and 16843553, so every
        // shared id after 16843551 sits two positions earlier here.
        ATTRS_0101031F_TO_7F0305E0 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968987, 2130969210, 2130969586, 2130969588, 2130970037, 2130970039, 2130970076,
                2130970077, 2130970078, 2130970079, 2130970080};
        ATTRS_7F03019B = new int[]{2130968987, 2130969049, 2130969210, 2130969306, 2130969588, 2130969637, 2130969648, 2130969649,
                2130969650, 2130969651, 2130969798, 2130970037};
        ATTRS_0101031F_TO_7F0305DF = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968987, 2130969210, 2130969586, 2130969588, 2130970037, 2130970039, 2130970075,
                2130970076, 2130970077, 2130970078, 2130970079};
        ATTRS_7F03027A = new int[]{2130969210, 2130969588, 2130969589, 2130969590, 2130969610, 2130969612, 2130969613, 2130970041,
                2130970042, 2130970043, 2130970069, 2130970070, 2130970071};
        ATTRS_010100C4_76 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968722, 2130968723, 2130968724, 2130968806, 2130968940, 2130968941, 2130969215, 2130969329,
                2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
                2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
                2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353,
                2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
                2130969362, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370,
                2130969371, 2130969372, 2130969373, 2130969374, 2130969376, 2130969377, 2130969378, 2130969379,
                2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969387, 2130969392, 2130969475,
                2130969480, 2130969535, 2130969539};
        ATTRS_010100AF_9 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969038, 2130969043, 2130969488, 2130969771};
        ATTRS_010100B3_4 = new int[]{16842931, 16842996, 16842997, 16843137};
        ATTRS_7F0302AC = new int[]{2130969260, 2130969264};
        ATTRS_010102AC = new int[]{16843436, 16843437};
        ATTRS_7F030080 = new int[]{2130968704, 2130968705, 2130968706, 2130968707};
        ATTRS_7F030352 = new int[]{2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431};
        ATTRS_01010220 = new int[]{16843296, 16843916, 2130969790, 2130969791, 2130969792, 2130969793};
        ATTRS_010100D4_22 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968711, 2130968712, 2130968970,
                2130969071, 2130969240, 2130969242, 2130969243, 2130969244, 2130969247, 2130969248, 2130969723,
                2130969754, 2130969762, 2130969841, 2130969842, 2130970009};
        ATTRS_0101000E_4 = new int[]{16842766, 2130968812, 2130969751, 2130969797};
        ATTRS_0101020D = new int[]{16843277, 2130969011, 2130969012, 2130969013, 2130969014, 2130969606, 2130969704, 2130970092,
                2130970093, 2130970094};
        ATTRS_010101B7 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969277, 2130969289, 2130969290, 2130969297,
                2130969298, 2130969302};
        ATTRS_010101E5 = new int[]{16843237, 2130968790, 2130968814, 2130968816, 2130968817, 2130968818, 2130968819, 2130969723,
                2130969754, 2130969762, 2130969832, 2130969841, 2130969842};
        ATTRS_01010107_11 = new int[]{16843015, 2130968767, 2130968769, 2130968771, 2130968772, 2130968777, 2130968805, 2130968821,
                2130969093, 2130969100, 2130970059};
        ATTRS_7F0304E9 = new int[]{2130969833, 2130969834};
        ATTRS_7F0301CF = new int[]{2130969039, 2130969041, 2130969042, 2130969044, 2130969314};
        ATTRS_7F0300C9 = new int[]{2130968777, 2130970059};
        ATTRS_7F03049A = new int[]{2130969754, 2130969762};
        ATTRS_7F030575 = new int[]{2130969973, 2130969974, 2130969975, 2130970028, 2130970029, 2130970030};
        ATTRS_010104B6 = new int[]{16843958, 16844159, 2130969397};
        ATTRS_01010034_0101057F = new int[]{16842804, 16844159, 2130969397};
        ATTRS_7F030118 = new int[]{2130968856, 2130969307};
        ATTRS_7F030349 = new int[]{2130969417, 2130969419, 2130969599, 2130969850, 2130969994};
        ATTRS_0101000E_6 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        ATTRS_01010002_23 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968674, 2130968944,
                2130969247, 2130969248, 2130969609, 2130969769, 2130970017};
        ATTRS_010100AE = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969691, 2130969843};
        ATTRS_7F0303C4 = new int[]{2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545};
        ATTRS_7F030067 = new int[]{2130968679, 2130968682, 2130969049, 2130969585, 2130969587, 2130969637, 2130969697, 2130969698,
                2130969699, 2130970037};
        ATTRS_7F03040B = new int[]{2130969611, 2130969614};
        ATTRS_7F03006E = new int[]{2130968686, 2130968986, 2130969321, 2130969546, 2130969586, 2130969773};
        ATTRS_7F0301B7 = new int[]{2130969015, 2130969322};
        ATTRS_7F03052D = new int[]{2130969901, 2130969902, 2130969903};
        ATTRS_01010155 = new int[]{16843093, 16843097, 16843173, 2130969422, 2130969754};
        ATTRS_7F030087 = new int[]{2130968711, 2130969071, 2130969275, 2130969276, 2130969281, 2130969282, 2130969286, 2130969287,
                2130969288, 2130969300, 2130969301, 2130969302, 2130969312, 2130969490};
        ATTRS_7F030282 = new int[]{2130969218, 2130969284, 2130969492, 2130969622, 2130969628};
        ATTRS_010100B3_35 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968743, 2130969041, 2130969042, 2130969060,
                2130969071, 2130969218, 2130969276, 2130969278, 2130969280, 2130969281, 2130969282, 2130969283,
                2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
                2130969299, 2130969302, 2130969303, 2130969490, 2130969754, 2130969762, 2130969844, 2130969845,
                2130969846, 2130969847, 2130970018};
        ATTRS_7F030115 = new int[]{2130968853, 2130969899};
        ATTRS_7F030074 = new int[]{2130968692, 2130969046, 2130969047, 2130969048, 2130969396, 2130969471, 2130969479, 2130969591,
                2130969604, 2130969616, 2130969724, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817,
                2130970019, 2130970020, 2130970021};
        ATTRS_01010176 = new int[]{16843126, 16843465, 2130969619};
        ATTRS_7F0304E5 = new int[]{2130969829};
        ATTRS_010100DC = new int[]{16842972, 16843551, 2130969363, 2130969586, 2130970072};
        ATTRS_7F03036E = new int[]{2130969454};
        ATTRS_7F0303C1 = new int[]{2130969537, 2130970064};
        ATTRS_7F030415 = new int[]{2130969621, 2130969627};
        ATTRS_010100C4_12 = new int[]{16842948, 16842987, 16842993, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156,
                2130969323, 2130969722, 2130969804, 2130969819};
        ATTRS_7F0302B5 = new int[]{2130969269};
        ATTRS_7F03009C = new int[]{2130968732};
        ATTRS_01010034_12 = new int[]{16842804, 16843087, 16843088, 2130969016, 2130969018, 2130969071, 2130969207, 2130969226,
                2130969599, 2130969841, 2130969842, 2130969992};
        ATTRS_01010034_27 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968680, 2130968681,
                2130968694, 2130968858, 2130968934, 2130969017, 2130969213, 2130969218, 2130969226, 2130969250,
                2130969320, 2130969700, 2130969701, 2130969739, 2130969740, 2130969741, 2130969848, 2130969857,
                2130970058, 2130970073};
        ATTRS_7F030185 = new int[]{2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968971, 2130968972, 2130968973,
                2130968974, 2130968975};
        ATTRS_7F030177 = new int[]{2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130969754,
                2130969762, 2130969841, 2130969842};
        ATTRS_0101011F_8 = new int[]{16843039, 16843040, 16843840, 2130968711, 2130968727, 2130968963, 2130969754, 2130969762};
        ATTRS_0101000E_23 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969216, 2130969217, 2130969310, 2130969311,
                2130969538, 2130969971, 2130969972, 2130969976, 2130969977, 2130969978, 2130969982, 2130969983,
                2130969984, 2130969988, 2130970024, 2130970025, 2130970026, 2130970031};
        ATTRS_7F0304C8 = new int[]{2130969800, 2130969801, 2130969802};
        ATTRS_0101011F_10 = new int[]{16843039, 2130968613, 2130968683, 2130968708, 2130968711, 2130968712, 2130969071, 2130969472,
                2130969754, 2130969762};
        ATTRS_010100B2 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969671};
        ATTRS_010100D0_7F03016E = new int[]{16842960, 2130968942};
        // Built from the same literal values as ATTRS_0101011C, yet it is a separate array.
        ATTRS_0101011C_SECOND = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_01010199_1 = new int[]{16843161};
        ATTRS_7F0301BB = new int[]{2130969019};
        ATTRS_01010124 = new int[]{16843044, 16843045, 16843074, 2130969775, 2130969812, 2130969862, 2130969863, 2130969867,
                2130969979, 2130969980, 2130969981, 2130970023, 2130970033, 2130970034};
        ATTRS_7F0305CB = new int[]{2130970059};
        ATTRS_01010002_3 = new int[]{16842754, 16842994, 16843087};
        // The values ascend, except that 2130969892 and 2130969895 are left out. That is why
        // ATTRS_7F03050E_INDEX_22 reaches 2130969893.
        ATTRS_7F03050E = new int[]{2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877,
                2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883, 2130969884, 2130969885,
                2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969891, 2130969893, 2130969894,
                2130969896, 2130969897, 2130969898};
        ATTRS_01010095 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969195, 2130969204, 2130969904, 2130969959};
        ATTRS_7F030562 = new int[]{2130969954};
        // The 2130969754 and 2130969762 pair sits at positions 60 and 61 here, and the constants
        // for this array skip them.
        ATTRS_0101000E_74 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968748, 2130968749,
                2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757,
                2130968758, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130969079,
                2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969094,
                2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969101, 2130969102, 2130969106,
                2130969220, 2130969221, 2130969222, 2130969223, 2130969231, 2130969232, 2130969233, 2130969234,
                2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969656, 2130969657, 2130969658,
                2130969688, 2130969689, 2130969690, 2130969754, 2130969762, 2130969822, 2130969823, 2130969824,
                2130969825, 2130969826, 2130969827, 2130969828, 2130969854, 2130969855, 2130969856};
        ATTRS_01010034_7F0301FF = new int[]{16842804, 2130969087, 2130969088};
        ATTRS_010100AF_30 = new int[]{16842927, 16843072, 2130968768, 2130968866, 2130968867, 2130968945, 2130968946, 2130968947,
                2130968948, 2130968949, 2130968950, 2130969416, 2130969418, 2130969473, 2130969490, 2130969597,
                2130969598, 2130969671, 2130969849, 2130969851, 2130969852, 2130969993, 2130969997, 2130969998,
                2130969999, 2130970000, 2130970001, 2130970002, 2130970004, 2130970005};
        ATTRS_01010034_8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968711};
        ATTRS_01010320 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130970035};
        ATTRS_010100D0_11 = new int[]{16842960, 2130968700, 2130968938, 2130968939, 2130969065, 2130969322, 2130969583, 2130969637,
                2130969820, 2130970036, 2130970038};
        ATTRS_7F03016E = new int[]{2130968942, 2130969714, 2130969715, 2130969716, 2130969717};
        ATTRS_01010000 = new int[]{16842752, 16842970, 2130969623, 2130969626, 2130969969};
        ATTRS_010100D4_3 = new int[]{16842964, 2130968711, 2130968712};
        ATTRS_010100C4_1 = new int[]{16842948};
        ATTRS_010100D0_3 = new int[]{16842960, 16842994, 16842995};
    }
}
