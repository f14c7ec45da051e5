package talnolor

/** Orders licence lines alphabetically, whatever their case. */
class LicenseComparator : Comparator<String> by String.CASE_INSENSITIVE_ORDER
