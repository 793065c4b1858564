package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the China map view's model (its library is not served by Maven Central): the provinces of the map, each with its colour. */
public class ChinaMapModel {
    private static final String[] NAMES = {"黑龙江", "吉林", "辽宁", "内蒙古", "北京", "天津", "河北", "山西", "山东", "河南",
            "陕西", "宁夏", "甘肃", "青海", "新疆", "西藏", "四川", "重庆", "湖北", "安徽", "江苏", "上海", "浙江", "江西",
            "湖南", "贵州", "云南", "广西", "广东", "福建", "台湾", "海南", "香港", "澳门"};
    private final List<ProvinceModel> provincesList = new ArrayList<>();

    public ChinaMapModel(int color) {
        for (String name : NAMES) {
            provincesList.add(new ProvinceModel(name, color));
        }
    }

    public List<ProvinceModel> getProvincesList() {
        return provincesList;
    }
}
