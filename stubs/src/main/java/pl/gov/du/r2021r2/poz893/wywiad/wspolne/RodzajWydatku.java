// Stand-in (stubs/) for the class generated from the ministry's XML schema: only called members.
package pl.gov.du.r2021r2.poz893.wywiad.wspolne;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum RodzajWydatku {
    @XmlEnumValue("01")
    KOD_01("01"),
    @XmlEnumValue("02")
    KOD_02("02"),
    @XmlEnumValue("03")
    KOD_03("03"),
    @XmlEnumValue("04")
    KOD_04("04"),
    @XmlEnumValue("05")
    KOD_05("05"),
    @XmlEnumValue("06")
    KOD_06("06"),
    @XmlEnumValue("07")
    KOD_07("07"),
    @XmlEnumValue("08")
    KOD_08("08"),
    @XmlEnumValue("10")
    KOD_10("10"),
    @XmlEnumValue("11")
    KOD_11("11"),
    @XmlEnumValue("99")
    KOD_99("99");

    private final String value;

    RodzajWydatku(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static RodzajWydatku fromValue(String value) {
        for (RodzajWydatku rodzaj : values()) {
            if (rodzaj.value.equals(value)) {
                return rodzaj;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
