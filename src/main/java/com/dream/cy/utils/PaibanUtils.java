/*
 * Prints a duty roster: init fills a fixed list of seven two-person pairs, then main walks five
 * weekly rounds, giving pair j the day j+1+i*7 and printing the whole schedule at once.
 */
package com.dream.cy.utils;

import java.util.ArrayList;
import java.util.List;

public class PaibanUtils {
    private static List<String[]> pairs = new ArrayList<>();

    public static void main(String[] args) {
        init();
        StringBuffer sb = new StringBuffer();
        sb.append("十月份值班人员安排\n");
        for (int i = 0; i <= 4; i++) {
            for (int j = 0; j < pairs.size(); j++) {
                // Each pair comes back every seven days; for i=1, j=2 the day is 10 and the pair
                // is 人员05, 人员06.
                if (j + 1 + i * 7 > 31) {
                    break;
                }
                sb.append("10月" + (j + 1 + i * 7) + "日     " + pairs.get(j)[0] + "," + pairs.get(j)[1] + "\n");
            }
        }
        System.out.println(sb.toString());

    }

    private static void init() {
        // Clearing first keeps repeated calls from doubling the list.
        pairs.clear();
        pairs.add(new String[]{"人员01", "人员02"});
        pairs.add(new String[]{"人员03", "人员04"});
        pairs.add(new String[]{"人员05", "人员06"});
        pairs.add(new String[]{"人员07", "人员08"});
        pairs.add(new String[]{"人员09", "人员10"});
        pairs.add(new String[]{"人员11", "人员12"});
        pairs.add(new String[]{"人员13", "人员14"});
    }
}
