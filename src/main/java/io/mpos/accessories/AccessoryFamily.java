package io.mpos.accessories;

import io.mpos.accessories.components.AccessoryComponentType;

/**
 * An AccessoryFamily is used during the configuration process of an Accessory
 * to identify its capabilities. From it you can infer which parts of the mPOS
 * API are supported.
 *
 */
public enum AccessoryFamily {
	/** The Accessory family is unknown. */
	UNKNOWN,
	/** The Accessory is a Miura-MPI mobile POS card reader. */
	MIURA_MPI,
	/** The Accessory is a Verifone VIPA mobile POS card reader. */
	VERIFONE_VIPA,
	/** The Accessory is a PAX device. */
	PAX,
	/** A Accessory family especially for development and testing. */
	MOCK;

	/**
	 * Only PRINTER (MOCK only) and TIPPING (MOCK and MIURA_MPI) can ever be supported. Any other
	 * component type, including null, returns false.
	 */
	public boolean supportsComponent(final AccessoryComponentType type) {
		if (type == AccessoryComponentType.PRINTER) {
			switch (this) {
			case MOCK:
				return true;

			default:
				break;
			}

			return false;
		}

		if (type == AccessoryComponentType.TIPPING) {
			switch (this) {
			case MOCK:
			case MIURA_MPI:
				return true;

			default:
				break;
			}

			return false;
		}

		return false;
	}

	/**
	 * PAX and UNKNOWN fall to the default branch and report no transaction support.
	 */
	public boolean supportsTransactions() {
		switch (this) {
		case MOCK:
		case MIURA_MPI:
		case VERIFONE_VIPA:
			return true;
		default:
			return false;
		}
	}
}
