/*
 * Nine result kinds, each a nested subclass with no fields of its own and a shared INSTANCE.
 * Because the constructors are public, more instances can exist. Code that tells states apart by
 * type works for any of them, while identity checks only match the INSTANCE fields.
 */
package talnolor;

public abstract class ResultState extends StateBase {

    public static final class Alpha extends ResultState {
        public static final Alpha INSTANCE = new Alpha();

        public Alpha() {
        }
    }

    public static final class Beta extends ResultState {
        public static final Beta INSTANCE = new Beta();

        public Beta() {
        }
    }

    public static final class Gamma extends ResultState {
        public static final Gamma INSTANCE = new Gamma();

        public Gamma() {
        }
    }

    public static final class Delta extends ResultState {
        public static final Delta INSTANCE = new Delta();

        public Delta() {
        }
    }

    public static final class Epsilon extends ResultState {
        public static final Epsilon INSTANCE = new Epsilon();

        public Epsilon() {
        }
    }

    public static final class Zeta extends ResultState {
        public static final Zeta INSTANCE = new Zeta();

        public Zeta() {
        }
    }

    public static final class Eta extends ResultState {
        public static final Eta INSTANCE = new Eta();

        public Eta() {
        }
    }

    public static final class Theta extends ResultState {
        public static final Theta INSTANCE = new Theta();

        public Theta() {
        }
    }

    public static final class Iota extends ResultState {
        public static final Iota INSTANCE = new Iota();

        public Iota() {
        }
    }

}
