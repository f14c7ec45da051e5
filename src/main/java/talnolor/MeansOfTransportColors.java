/*
 * Holds one color value, stored as a long, for each of 30 means of transport, as an immutable
 * value object. The constructor copies its arguments into final fields; equals compares every
 * field through ColorValues.valuesEqual, hashCode folds all 30 into one int, and toString prints
 * each through ColorValues.describe. All three walk the fields in declaration order, so a new
 * field must be added to the constructor, the equals chain, the hash chain and the string chain at
 * matching places.
 */
package talnolor;

public final class MeansOfTransportColors {
    /**
     * Fields are public and final, so they are set once by the constructor and other code reads
     * them directly.
     */
    public final long walk;
    public final long transfer;
    public final long bike;
    public final long bikeSharing;
    public final long car;
    public final long eCar;
    public final long carSharing;
    public final long carPooling;
    public final long taxi;
    public final long ast;
    public final long bus;
    public final long parkRide;
    public final long bikeRide;
    public final long wheelchair;
    public final long bikeCr;
    public final long carCr;
    public final long suburbanTrain;
    public final long regional;
    public final long subway;
    public final long tram;
    public final long intercity;
    public final long intercityExpress;
    public final long generic;
    public final long ship;
    public final long plane;
    public final long cableway;
    public final long aerialCableway;
    public final long scooter;
    public final long more;
    public final long moped;

    /**
     * Parameters match field declaration order one to one. Since all 30 are long, a call that
     * swaps two colors still compiles, so callers must keep the order exactly; no value is
     * checked.
     */
    public MeansOfTransportColors(long walk, long transfer, long bike, long bikeSharing, long car, long eCar, long carSharing, long carPooling, long taxi, long ast, long bus, long parkRide, long bikeRide, long wheelchair, long bikeCr, long carCr, long suburbanTrain, long regional, long subway, long tram, long intercity, long intercityExpress, long generic, long ship, long plane, long cableway, long aerialCableway, long scooter, long more, long moped) {
        this.walk = walk;
        this.transfer = transfer;
        this.bike = bike;
        this.bikeSharing = bikeSharing;
        this.car = car;
        this.eCar = eCar;
        this.carSharing = carSharing;
        this.carPooling = carPooling;
        this.taxi = taxi;
        this.ast = ast;
        this.bus = bus;
        this.parkRide = parkRide;
        this.bikeRide = bikeRide;
        this.wheelchair = wheelchair;
        this.bikeCr = bikeCr;
        this.carCr = carCr;
        this.suburbanTrain = suburbanTrain;
        this.regional = regional;
        this.subway = subway;
        this.tram = tram;
        this.intercity = intercity;
        this.intercityExpress = intercityExpress;
        this.generic = generic;
        this.ship = ship;
        this.plane = plane;
        this.cableway = cableway;
        this.aerialCableway = aerialCableway;
        this.scooter = scooter;
        this.more = more;
        this.moped = moped;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once, skipping the 30 comparisons.
        if (this == other) {
            return true;
        }
        // A null argument also ends here, since instanceof is false for null; the class is final,
        // so no subclass instance can reach the cast.
        if (!(other instanceof MeansOfTransportColors)) {
            return false;
        }
        MeansOfTransportColors meansOfTransportColors = (MeansOfTransportColors) other;
        // Fields are checked in declaration order and false is returned at the first pair
        // valuesEqual rejects, so two objects differing only in moped run all 29 earlier checks
        // first.
        if (!ColorValues.valuesEqual(this.walk, meansOfTransportColors.walk)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.transfer, meansOfTransportColors.transfer)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.bike, meansOfTransportColors.bike)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.bikeSharing, meansOfTransportColors.bikeSharing)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.car, meansOfTransportColors.car)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.eCar, meansOfTransportColors.eCar)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.carSharing, meansOfTransportColors.carSharing)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.carPooling, meansOfTransportColors.carPooling)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.taxi, meansOfTransportColors.taxi)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.ast, meansOfTransportColors.ast)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.bus, meansOfTransportColors.bus)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.parkRide, meansOfTransportColors.parkRide)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.bikeRide, meansOfTransportColors.bikeRide)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.wheelchair, meansOfTransportColors.wheelchair)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.bikeCr, meansOfTransportColors.bikeCr)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.carCr, meansOfTransportColors.carCr)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.suburbanTrain, meansOfTransportColors.suburbanTrain)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.regional, meansOfTransportColors.regional)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.subway, meansOfTransportColors.subway)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.tram, meansOfTransportColors.tram)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.intercity, meansOfTransportColors.intercity)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.intercityExpress, meansOfTransportColors.intercityExpress)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.generic, meansOfTransportColors.generic)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.ship, meansOfTransportColors.ship)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.plane, meansOfTransportColors.plane)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.cableway, meansOfTransportColors.cableway)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.aerialCableway, meansOfTransportColors.aerialCableway)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.scooter, meansOfTransportColors.scooter)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.more, meansOfTransportColors.more)) {
            return false;
        }
        if (!ColorValues.valuesEqual(this.moped, meansOfTransportColors.moped)) {
            return false;
        }
        // Reached only after all 30 pairs passed valuesEqual.
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the first 24 fields, walk through ship: the seed is Long.hashCode(walk) * 31, and
        // each nested HashMixer.mixLong call, innermost first, takes the running hash, the
        // multiplier 31 and the next field in declaration order. int arithmetic wraps on overflow,
        // which Java defines and which does no harm to a hash.
        int hash = HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(
                HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(
                HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(
                HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(
                HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(
                Long.hashCode(this.walk) * 31, 31, this.transfer), 31, this.bike), 31, this.bikeSharing), 31, this.car),
                31, this.eCar), 31, this.carSharing), 31, this.carPooling), 31, this.taxi), 31, this.ast), 31, this.bus),
                31, this.parkRide), 31, this.bikeRide), 31, this.wheelchair), 31, this.bikeCr), 31, this.carCr),
                31, this.suburbanTrain), 31, this.regional), 31, this.subway), 31, this.tram), 31, this.intercity),
                31, this.intercityExpress), 31, this.generic), 31, this.ship);
        // Continues the chain with plane added by hand as (Long.hashCode(plane) + hash) * 31, then
        // cableway, aerialCableway, scooter and more through mixLong, keeping the same field order
        // as equals.
        int hash2 = HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(HashMixer.mixLong(
                (Long.hashCode(this.plane) + hash) * 31, 31, this.cableway), 31, this.aerialCableway), 31, this.scooter), 31, this.more);
        // moped, the last field, is added without a final multiplication by 31. Reordering any
        // step changes every hash value, although equal objects would still hash alike.
        return Long.hashCode(this.moped) + hash2;
    }

    @Override
    public final String toString() {
        // Every color is turned into text first, in declaration order, so the later calls only
        // join ready strings.
        String walkText = ColorValues.describe(this.walk);
        String transferText = ColorValues.describe(this.transfer);
        String bikeText = ColorValues.describe(this.bike);
        String bikeSharingText = ColorValues.describe(this.bikeSharing);
        String carText = ColorValues.describe(this.car);
        String eCarText = ColorValues.describe(this.eCar);
        String carSharingText = ColorValues.describe(this.carSharing);
        String carPoolingText = ColorValues.describe(this.carPooling);
        String taxiText = ColorValues.describe(this.taxi);
        String astText = ColorValues.describe(this.ast);
        String busText = ColorValues.describe(this.bus);
        String parkRideText = ColorValues.describe(this.parkRide);
        String bikeRideText = ColorValues.describe(this.bikeRide);
        String wheelchairText = ColorValues.describe(this.wheelchair);
        String bikeCrText = ColorValues.describe(this.bikeCr);
        String carCrText = ColorValues.describe(this.carCr);
        String suburbanTrainText = ColorValues.describe(this.suburbanTrain);
        String regionalText = ColorValues.describe(this.regional);
        String subwayText = ColorValues.describe(this.subway);
        String tramText = ColorValues.describe(this.tram);
        String intercityText = ColorValues.describe(this.intercity);
        String intercityExpressText = ColorValues.describe(this.intercityExpress);
        String genericText = ColorValues.describe(this.generic);
        String shipText = ColorValues.describe(this.ship);
        String planeText = ColorValues.describe(this.plane);
        String cablewayText = ColorValues.describe(this.cableway);
        String aerialCablewayText = ColorValues.describe(this.aerialCableway);
        String scooterText = ColorValues.describe(this.scooter);
        String moreText = ColorValues.describe(this.more);
        String mopedText = ColorValues.describe(this.moped);
        // The text starts with the name DesignSystemGlobalColorsMeansOfTransport rather than this
        // class's name, so logs show that name; the builder is left ending in the label ", bike="
        // for the next call to complete.
        StringBuilder builder = StringBuilderFactory.create("DesignSystemGlobalColorsMeansOfTransport(walk=", walkText, ", transfer=", transferText, ", bike=");
        // Each append call receives a value text, its following label, the next value text and the
        // label after it, completing two fields per call; this line yields bike=B, bikeSharing=S,
        // car= where B and S are the described colors.
        StringAppender.append(builder, bikeText, ", bikeSharing=", bikeSharingText, ", car=");
        StringAppender.append(builder, carText, ", eCar=", eCarText, ", carSharing=");
        StringAppender.append(builder, carSharingText, ", carPooling=", carPoolingText, ", taxi=");
        StringAppender.append(builder, taxiText, ", ast=", astText, ", bus=");
        StringAppender.append(builder, busText, ", parkRide=", parkRideText, ", bikeRide=");
        StringAppender.append(builder, bikeRideText, ", wheelchair=", wheelchairText, ", bikeCr=");
        StringAppender.append(builder, bikeCrText, ", carCr=", carCrText, ", suburbanTrain=");
        StringAppender.append(builder, suburbanTrainText, ", regional=", regionalText, ", subway=");
        StringAppender.append(builder, subwayText, ", tram=", tramText, ", intercity=");
        StringAppender.append(builder, intercityText, ", intercityExpress=", intercityExpressText, ", generic=");
        StringAppender.append(builder, genericText, ", ship=", shipText, ", plane=");
        StringAppender.append(builder, planeText, ", cableway=", cablewayText, ", aerialCableway=");
        StringAppender.append(builder, aerialCablewayText, ", scooter=", scooterText, ", more=");
        // Appends the more text, the moped label and text and the closing parenthesis, then
        // returns the whole string, which ends like more=M, moped=P).
        return StringBuilderFinisher.finish(builder, moreText, ", moped=", mopedText, ")");
    }
}
