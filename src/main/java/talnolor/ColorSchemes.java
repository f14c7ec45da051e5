/*
 * Builds six shared color palettes once, while the class is initialized: four SemanticColors sets
 * (light, dark and their high-contrast variants) and two ThemeColors schemes (light and dark). The
 * static block passes numeric literals through ColorFactory.fromLong or ColorFactory.fromInt and
 * groups the results into small per-role holder objects. It nests those holders into mid-level
 * groups and then passes the groups into the six public static final fields. The fields are not
 * compile-time constants, so the first read of any of them triggers the block, and the JVM runs it
 * only once under the class-initialization lock. Java requires a local to be declared before a
 * later constructor can use it, so leaf groups are built first and composites last.
 */
package talnolor;

/**
 * Predefined light and dark color palettes.
 */
public final class ColorSchemes {
	
	/**
	 * Light semantic set with thirteen groups in this order: base neutral, error, success,
	 * warning, neutral, info, indicator, outline, status, compact status, notice, emphasis and
	 * extended status. Like the other five fields, it is a blank final, so the compiler rejects
	 * the class unless the static block assigns it exactly once.
	 */
	public static final SemanticColors lightColors;
	
	/**
	 * Dark semantic set with the same thirteen-slot layout as lightColors. Many dark groups reuse
	 * light literals in other slots; for example, the first literal of lightNeutral is the second
	 * literal of darkNeutral. A change to one shared literal can therefore need edits in both
	 * variants.
	 */
	public static final SemanticColors darkColors;
	
	/**
	 * Filled only from the lightHc* locals. Each of those locals is constructed from the same
	 * literals, in the same order, as its light* counterpart, so this set and lightColors hold
	 * separate objects built from identical numbers.
	 */
	public static final SemanticColors lightHighContrastColors;
	
	/**
	 * Filled only from the darkHc* locals. Each of those locals repeats the literals of its dark*
	 * counterpart, so a high-contrast dark shade can be changed here without touching darkColors.
	 */
	public static final SemanticColors darkHighContrastColors;
	
	/**
	 * Theme-level palette for the light variant, built from its own locals in the second half of
	 * the static block. No high-contrast ThemeColors is built, so a caller using either
	 * high-contrast semantic set can only pair it with lightScheme or darkScheme.
	 */
	public static final ThemeColors lightScheme;
	
	/**
	 * Dark theme-level palette, assembled last. Its fixed and extended palette groups are built
	 * from the same literal lists as the light ones.
	 */
	public static final ThemeColors darkScheme;
	
	static {
		// Error quartet, read here as (a, b, c, d). The same four literals recur in
		// lightStatusError. lightCompactError takes only a, b and c, and lightExtendedError takes
		// a, b, c, b, d. Changing one light error shade means editing each of these places, plus
		// the lightHc copies.
		ErrorColors lightError = new ErrorColors(ColorFactory.fromLong(4294632168L), ColorFactory.fromLong(4287434291L),
				ColorFactory.fromLong(4290514237L), ColorFactory.fromLong(4292757359L));
		// Dark error quartet. It recurs in the same way in darkStatusError, darkCompactError
		// (first three) and darkExtendedError (a, b, c, b, d). Its fourth literal is also the
		// fourth argument of darkEmphasisError.
		ErrorColors darkError = new ErrorColors(ColorFactory.fromLong(4282719526L), ColorFactory.fromLong(4294877352L),
				ColorFactory.fromLong(4294800768L), ColorFactory.fromLong(4292952656L));
		// Each high-contrast group from here to the end of the semantic section repeats the
		// literals of its standard light or dark group. It is still a separate instance, so one
		// variant can diverge without affecting the other.
		ErrorColors lightHcError = new ErrorColors(ColorFactory.fromLong(4294632168L), ColorFactory.fromLong(4287434291L),
				ColorFactory.fromLong(4290514237L), ColorFactory.fromLong(4292757359L));
		ErrorColors darkHcError = new ErrorColors(ColorFactory.fromLong(4282719526L), ColorFactory.fromLong(4294877352L),
				ColorFactory.fromLong(4294800768L), ColorFactory.fromLong(4292952656L));
		// Success quartet (a, b, c, d). It recurs unchanged in lightStatusSuccess and as a, b, c,
		// b, d in lightExtendedSuccess.
		SuccessColors lightSuccess = new SuccessColors(ColorFactory.fromLong(4293128171L), ColorFactory.fromLong(4279522367L),
				ColorFactory.fromLong(4279594318L), ColorFactory.fromLong(4281502057L));
		// The third dark success literal is also the third argument of darkIndicator. Changing it
		// here alone would leave the indicator on the old value.
		SuccessColors darkSuccess = new SuccessColors(ColorFactory.fromLong(4279382314L), ColorFactory.fromLong(4283557028L),
				ColorFactory.fromLong(4279950215L), ColorFactory.fromLong(4279734879L));
		SuccessColors lightHcSuccess = new SuccessColors(ColorFactory.fromLong(4293128171L), ColorFactory.fromLong(4279522367L),
				ColorFactory.fromLong(4279594318L), ColorFactory.fromLong(4281502057L));
		SuccessColors darkHcSuccess = new SuccessColors(ColorFactory.fromLong(4279382314L), ColorFactory.fromLong(4283557028L),
				ColorFactory.fromLong(4279950215L), ColorFactory.fromLong(4279734879L));
		// Warning quartet. It recurs unchanged in lightStatusWarning and lightNoticeWarning, and
		// as a, b, c, b, d in lightExtendedWarning.
		WarningColors lightWarning = new WarningColors(ColorFactory.fromLong(4294964960L), ColorFactory.fromLong(4283974417L),
				ColorFactory.fromLong(4287457292L), ColorFactory.fromLong(4289297417L));
		WarningColors darkWarning = new WarningColors(ColorFactory.fromLong(4281807140L), ColorFactory.fromLong(4294960267L),
				ColorFactory.fromLong(4294957926L), ColorFactory.fromLong(4289303114L));
		WarningColors lightHcWarning = new WarningColors(ColorFactory.fromLong(4294964960L), ColorFactory.fromLong(4283974417L),
				ColorFactory.fromLong(4287457292L), ColorFactory.fromLong(4289297417L));
		WarningColors darkHcWarning = new WarningColors(ColorFactory.fromLong(4281807140L), ColorFactory.fromLong(4294960267L),
				ColorFactory.fromLong(4294957926L), ColorFactory.fromLong(4289303114L));
		// Light neutral quartet (a, b, c, d). lightStatusNeutral repeats it. lightBaseNeutral uses
		// it for its first four arguments, lightExtendedNeutral uses a, b, c, b, d and
		// lightCompactNeutral uses b, c, d. lightIndicator takes b first and c fourth.
		NeutralColors lightNeutral = new NeutralColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L));
		// Dark neutral quartet. darkStatusNeutral and darkExtendedNeutral (a, b, c, b, d) follow
		// it. darkBaseNeutral keeps only the second and third literals, and darkCompactNeutral
		// matches only its second and third, so the dark variants are less uniform than the light
		// ones.
		NeutralColors darkNeutral = new NeutralColors(ColorFactory.fromLong(4282205264L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4287337889L));
		NeutralColors lightHcNeutral = new NeutralColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L));
		NeutralColors darkHcNeutral = new NeutralColors(ColorFactory.fromLong(4282205264L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4287337889L));
		// The third and fourth arguments are the same literal in both the light and dark info
		// groups.
		InfoColors lightInfo = new InfoColors(ColorFactory.fromLong(4278408158L), ColorFactory.fromLong(4278665640L),
				ColorFactory.fromLong(4278794381L), ColorFactory.fromLong(4278794381L));
		InfoColors darkInfo = new InfoColors(ColorFactory.fromLong(4285644023L), ColorFactory.fromLong(4289123834L),
				ColorFactory.fromLong(4290896636L), ColorFactory.fromLong(4290896636L));
		InfoColors lightHcInfo = new InfoColors(ColorFactory.fromLong(4278408158L), ColorFactory.fromLong(4278665640L),
				ColorFactory.fromLong(4278794381L), ColorFactory.fromLong(4278794381L));
		InfoColors darkHcInfo = new InfoColors(ColorFactory.fromLong(4285644023L), ColorFactory.fromLong(4289123834L),
				ColorFactory.fromLong(4290896636L), ColorFactory.fromLong(4290896636L));
		// Indicator takes five colors; the second and fifth are the same literal. The first and
		// fourth come from lightNeutral's second and third literals, so editing those neutral
		// shades leaves this group unchanged unless it is edited too.
		IndicatorColors lightIndicator = new IndicatorColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4292021570L),
				ColorFactory.fromLong(4279662933L), ColorFactory.fromLong(4284245878L),
				ColorFactory.fromLong(4292021570L));
		// Dark indicator, following the same pattern: it repeats its second literal in the fifth
		// slot and takes the first and fourth from darkNeutral's second and third. Its third
		// literal is shared with darkSuccess.
		IndicatorColors darkIndicator = new IndicatorColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4294795116L),
				ColorFactory.fromLong(4279950215L), ColorFactory.fromLong(4289705663L),
				ColorFactory.fromLong(4294795116L));
		IndicatorColors lightHcIndicator = new IndicatorColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4292021570L),
				ColorFactory.fromLong(4279662933L), ColorFactory.fromLong(4284245878L),
				ColorFactory.fromLong(4292021570L));
		IndicatorColors darkHcIndicator = new IndicatorColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4294795116L),
				ColorFactory.fromLong(4279950215L), ColorFactory.fromLong(4289705663L),
				ColorFactory.fromLong(4294795116L));
		// Outline wraps a single color. The light and dark literals differ; the dark one also
		// fills the fourth slot of lightNeutral.
		OutlineColors lightOutline = new OutlineColors(ColorFactory.fromLong(4289705663L));
		OutlineColors darkOutline = new OutlineColors(ColorFactory.fromLong(4286088338L));
		OutlineColors lightHcOutline = new OutlineColors(ColorFactory.fromLong(4289705663L));
		OutlineColors darkHcOutline = new OutlineColors(ColorFactory.fromLong(4286088338L));
		// Inverse groups are created before BaseNeutralColors because each one is passed as the
		// fifth argument at the base-neutral step; reordering these lines would not compile. The
		// second literal is identical in light and dark.
		BaseNeutralInverseColors lightBaseNeutralInverse = new BaseNeutralInverseColors(ColorFactory.fromLong(4294967295L),
				ColorFactory.fromLong(4286088338L));
		BaseNeutralInverseColors darkBaseNeutralInverse = new BaseNeutralInverseColors(ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4286088338L));
		BaseNeutralInverseColors lightHcBaseNeutralInverse = new BaseNeutralInverseColors(ColorFactory.fromLong(4294967295L),
				ColorFactory.fromLong(4286088338L));
		BaseNeutralInverseColors darkHcBaseNeutralInverse = new BaseNeutralInverseColors(ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4286088338L));
		// Status neutral repeats the neutral literals one for one in both variants. The separate
		// StatusNeutralColors type is why the neutral instance itself is not passed along.
		StatusNeutralColors lightStatusNeutral = new StatusNeutralColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L));
		StatusNeutralColors darkStatusNeutral = new StatusNeutralColors(ColorFactory.fromLong(4282205264L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4287337889L));
		StatusNeutralColors lightHcStatusNeutral = new StatusNeutralColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L));
		StatusNeutralColors darkHcStatusNeutral = new StatusNeutralColors(ColorFactory.fromLong(4282205264L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4287337889L));
		// Status error repeats the error quartets exactly, for light, dark and both high-contrast
		// variants.
		StatusErrorColors lightStatusError = new StatusErrorColors(ColorFactory.fromLong(4294632168L), ColorFactory.fromLong(4287434291L),
				ColorFactory.fromLong(4290514237L), ColorFactory.fromLong(4292757359L));
		StatusErrorColors darkStatusError = new StatusErrorColors(ColorFactory.fromLong(4282719526L), ColorFactory.fromLong(4294877352L),
				ColorFactory.fromLong(4294800768L), ColorFactory.fromLong(4292952656L));
		StatusErrorColors lightHcStatusError = new StatusErrorColors(ColorFactory.fromLong(4294632168L), ColorFactory.fromLong(4287434291L),
				ColorFactory.fromLong(4290514237L), ColorFactory.fromLong(4292757359L));
		StatusErrorColors darkHcStatusError = new StatusErrorColors(ColorFactory.fromLong(4282719526L), ColorFactory.fromLong(4294877352L),
				ColorFactory.fromLong(4294800768L), ColorFactory.fromLong(4292952656L));
		// Status success repeats the success quartets exactly.
		StatusSuccessColors lightStatusSuccess = new StatusSuccessColors(ColorFactory.fromLong(4293128171L), ColorFactory.fromLong(4279522367L),
				ColorFactory.fromLong(4279594318L), ColorFactory.fromLong(4281502057L));
		StatusSuccessColors darkStatusSuccess = new StatusSuccessColors(ColorFactory.fromLong(4279382314L), ColorFactory.fromLong(4283557028L),
				ColorFactory.fromLong(4279950215L), ColorFactory.fromLong(4279734879L));
		StatusSuccessColors lightHcStatusSuccess = new StatusSuccessColors(ColorFactory.fromLong(4293128171L), ColorFactory.fromLong(4279522367L),
				ColorFactory.fromLong(4279594318L), ColorFactory.fromLong(4281502057L));
		StatusSuccessColors darkHcStatusSuccess = new StatusSuccessColors(ColorFactory.fromLong(4279382314L), ColorFactory.fromLong(4283557028L),
				ColorFactory.fromLong(4279950215L), ColorFactory.fromLong(4279734879L));
		// Status warning repeats the warning quartets exactly.
		StatusWarningColors lightStatusWarning = new StatusWarningColors(ColorFactory.fromLong(4294964960L), ColorFactory.fromLong(4283974417L),
				ColorFactory.fromLong(4287457292L), ColorFactory.fromLong(4289297417L));
		StatusWarningColors darkStatusWarning = new StatusWarningColors(ColorFactory.fromLong(4281807140L), ColorFactory.fromLong(4294960267L),
				ColorFactory.fromLong(4294957926L), ColorFactory.fromLong(4289303114L));
		StatusWarningColors lightHcStatusWarning = new StatusWarningColors(ColorFactory.fromLong(4294964960L), ColorFactory.fromLong(4283974417L),
				ColorFactory.fromLong(4287457292L), ColorFactory.fromLong(4289297417L));
		StatusWarningColors darkHcStatusWarning = new StatusWarningColors(ColorFactory.fromLong(4281807140L), ColorFactory.fromLong(4294960267L),
				ColorFactory.fromLong(4294957926L), ColorFactory.fromLong(4289303114L));
		// Compact neutral takes three colors. In light they are the second, third and fourth
		// neutral literals. In dark the third one differs from darkNeutral's fourth.
		CompactNeutralColors lightCompactNeutral = new CompactNeutralColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4284245878L),
				ColorFactory.fromLong(4286088338L));
		CompactNeutralColors darkCompactNeutral = new CompactNeutralColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4289705663L),
				ColorFactory.fromLong(4286088338L));
		CompactNeutralColors lightHcCompactNeutral = new CompactNeutralColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4284245878L),
				ColorFactory.fromLong(4286088338L));
		CompactNeutralColors darkHcCompactNeutral = new CompactNeutralColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4289705663L),
				ColorFactory.fromLong(4286088338L));
		// Compact error drops the fourth literal of the error quartet and keeps a, b and c in
		// their original order.
		CompactErrorColors lightCompactError = new CompactErrorColors(ColorFactory.fromLong(4294632168L), ColorFactory.fromLong(4287434291L),
				ColorFactory.fromLong(4290514237L));
		CompactErrorColors darkCompactError = new CompactErrorColors(ColorFactory.fromLong(4282719526L), ColorFactory.fromLong(4294877352L),
				ColorFactory.fromLong(4294800768L));
		CompactErrorColors lightHcCompactError = new CompactErrorColors(ColorFactory.fromLong(4294632168L), ColorFactory.fromLong(4287434291L),
				ColorFactory.fromLong(4290514237L));
		CompactErrorColors darkHcCompactError = new CompactErrorColors(ColorFactory.fromLong(4282719526L), ColorFactory.fromLong(4294877352L),
				ColorFactory.fromLong(4294800768L));
		// The first notice-neutral literal equals the first literal of the matching base-neutral
		// inverse group. The light and dark notice-neutral lists are also identical to the
		// emphasis-neutral lists further on.
		NoticeNeutralColors lightNoticeNeutral = new NoticeNeutralColors(ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L));
		NoticeNeutralColors darkNoticeNeutral = new NoticeNeutralColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4286088338L));
		NoticeNeutralColors lightHcNoticeNeutral = new NoticeNeutralColors(ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L));
		NoticeNeutralColors darkHcNoticeNeutral = new NoticeNeutralColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4286088338L));
		// Notice warning repeats the warning quartets exactly.
		NoticeWarningColors lightNoticeWarning = new NoticeWarningColors(ColorFactory.fromLong(4294964960L), ColorFactory.fromLong(4283974417L),
				ColorFactory.fromLong(4287457292L), ColorFactory.fromLong(4289297417L));
		NoticeWarningColors darkNoticeWarning = new NoticeWarningColors(ColorFactory.fromLong(4281807140L), ColorFactory.fromLong(4294960267L),
				ColorFactory.fromLong(4294957926L), ColorFactory.fromLong(4289303114L));
		NoticeWarningColors lightHcNoticeWarning = new NoticeWarningColors(ColorFactory.fromLong(4294964960L), ColorFactory.fromLong(4283974417L),
				ColorFactory.fromLong(4287457292L), ColorFactory.fromLong(4289297417L));
		NoticeWarningColors darkHcNoticeWarning = new NoticeWarningColors(ColorFactory.fromLong(4281807140L), ColorFactory.fromLong(4294960267L),
				ColorFactory.fromLong(4294957926L), ColorFactory.fromLong(4289303114L));
		// Emphasis neutral uses the same four literals as notice neutral in each variant.
		EmphasisNeutralColors lightEmphasisNeutral = new EmphasisNeutralColors(ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L));
		EmphasisNeutralColors darkEmphasisNeutral = new EmphasisNeutralColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4286088338L));
		EmphasisNeutralColors lightHcEmphasisNeutral = new EmphasisNeutralColors(ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L));
		EmphasisNeutralColors darkHcEmphasisNeutral = new EmphasisNeutralColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4286088338L));
		// Emphasis error keeps emphasis neutral's first three literals and takes its fourth from
		// the error quartet. For light, the first three literals match lightEmphasisNeutral and
		// the fourth matches lightError's fourth.
		EmphasisErrorColors lightEmphasisError = new EmphasisErrorColors(ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4292757359L));
		EmphasisErrorColors darkEmphasisError = new EmphasisErrorColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4292952656L));
		EmphasisErrorColors lightHcEmphasisError = new EmphasisErrorColors(ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4292757359L));
		EmphasisErrorColors darkHcEmphasisError = new EmphasisErrorColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4292952656L));
		// Extended groups take five colors laid out as a, b, c, b, d, where a to d are the quartet
		// of the plain group. For light neutral the second literal therefore appears in slots two
		// and four.
		ExtendedNeutralColors lightExtendedNeutral = new ExtendedNeutralColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4286088338L));
		ExtendedNeutralColors darkExtendedNeutral = new ExtendedNeutralColors(ColorFactory.fromLong(4282205264L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4287337889L));
		ExtendedNeutralColors lightHcExtendedNeutral = new ExtendedNeutralColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4286088338L));
		ExtendedNeutralColors darkHcExtendedNeutral = new ExtendedNeutralColors(ColorFactory.fromLong(4282205264L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4287337889L));
		// Extended error follows the a, b, c, b, d layout over the error quartet, with the second
		// error literal repeated in the fourth slot.
		ExtendedErrorColors lightExtendedError = new ExtendedErrorColors(ColorFactory.fromLong(4294632168L), ColorFactory.fromLong(4287434291L),
				ColorFactory.fromLong(4290514237L), ColorFactory.fromLong(4287434291L),
				ColorFactory.fromLong(4292757359L));
		ExtendedErrorColors darkExtendedError = new ExtendedErrorColors(ColorFactory.fromLong(4282719526L), ColorFactory.fromLong(4294877352L),
				ColorFactory.fromLong(4294800768L), ColorFactory.fromLong(4294877352L),
				ColorFactory.fromLong(4292952656L));
		ExtendedErrorColors lightHcExtendedError = new ExtendedErrorColors(ColorFactory.fromLong(4294632168L), ColorFactory.fromLong(4287434291L),
				ColorFactory.fromLong(4290514237L), ColorFactory.fromLong(4287434291L),
				ColorFactory.fromLong(4292757359L));
		ExtendedErrorColors darkHcExtendedError = new ExtendedErrorColors(ColorFactory.fromLong(4282719526L), ColorFactory.fromLong(4294877352L),
				ColorFactory.fromLong(4294800768L), ColorFactory.fromLong(4294877352L),
				ColorFactory.fromLong(4292952656L));
		// Extended success repeats the success quartet in the a, b, c, b, d layout.
		ExtendedSuccessColors lightExtendedSuccess = new ExtendedSuccessColors(ColorFactory.fromLong(4293128171L), ColorFactory.fromLong(4279522367L),
				ColorFactory.fromLong(4279594318L), ColorFactory.fromLong(4279522367L),
				ColorFactory.fromLong(4281502057L));
		ExtendedSuccessColors darkExtendedSuccess = new ExtendedSuccessColors(ColorFactory.fromLong(4279382314L), ColorFactory.fromLong(4283557028L),
				ColorFactory.fromLong(4279950215L), ColorFactory.fromLong(4283557028L),
				ColorFactory.fromLong(4279734879L));
		ExtendedSuccessColors lightHcExtendedSuccess = new ExtendedSuccessColors(ColorFactory.fromLong(4293128171L), ColorFactory.fromLong(4279522367L),
				ColorFactory.fromLong(4279594318L), ColorFactory.fromLong(4279522367L),
				ColorFactory.fromLong(4281502057L));
		ExtendedSuccessColors darkHcExtendedSuccess = new ExtendedSuccessColors(ColorFactory.fromLong(4279382314L), ColorFactory.fromLong(4283557028L),
				ColorFactory.fromLong(4279950215L), ColorFactory.fromLong(4283557028L),
				ColorFactory.fromLong(4279734879L));
		// Extended warning repeats the warning quartet in the a, b, c, b, d layout.
		ExtendedWarningColors lightExtendedWarning = new ExtendedWarningColors(ColorFactory.fromLong(4294964960L), ColorFactory.fromLong(4283974417L),
				ColorFactory.fromLong(4287457292L), ColorFactory.fromLong(4283974417L),
				ColorFactory.fromLong(4289297417L));
		ExtendedWarningColors darkExtendedWarning = new ExtendedWarningColors(ColorFactory.fromLong(4281807140L), ColorFactory.fromLong(4294960267L),
				ColorFactory.fromLong(4294957926L), ColorFactory.fromLong(4294960267L),
				ColorFactory.fromLong(4289303114L));
		ExtendedWarningColors lightHcExtendedWarning = new ExtendedWarningColors(ColorFactory.fromLong(4294964960L), ColorFactory.fromLong(4283974417L),
				ColorFactory.fromLong(4287457292L), ColorFactory.fromLong(4283974417L),
				ColorFactory.fromLong(4289297417L));
		ExtendedWarningColors darkHcExtendedWarning = new ExtendedWarningColors(ColorFactory.fromLong(4281807140L), ColorFactory.fromLong(4294960267L),
				ColorFactory.fromLong(4294957926L), ColorFactory.fromLong(4294960267L),
				ColorFactory.fromLong(4289303114L));
		// Base neutral nests the inverse group as an object, not as colors. The light literals
		// equal lightNeutral's quartet. Dark changes the first literal and reuses the dark outline
		// literal fourth.
		BaseNeutralColors lightBaseNeutral = new BaseNeutralColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L), lightBaseNeutralInverse);
		BaseNeutralColors darkBaseNeutral = new BaseNeutralColors(ColorFactory.fromLong(4279967013L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4286088338L), darkBaseNeutralInverse);
		BaseNeutralColors lightHcBaseNeutral = new BaseNeutralColors(ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(4281019960L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L), lightHcBaseNeutralInverse);
		BaseNeutralColors darkHcBaseNeutral = new BaseNeutralColors(ColorFactory.fromLong(4279967013L), ColorFactory.fromLong(4293388779L),
				ColorFactory.fromLong(4289705663L), ColorFactory.fromLong(4286088338L), darkHcBaseNeutralInverse);
		// Status groups are combined in neutral, error, success, warning order. All four must
		// already be built above, which the earlier status section guarantees.
		StatusColors lightStatus = new StatusColors(lightStatusNeutral, lightStatusError, lightStatusSuccess, lightStatusWarning);
		StatusColors darkStatus = new StatusColors(darkStatusNeutral, darkStatusError, darkStatusSuccess, darkStatusWarning);
		StatusColors lightHcStatus = new StatusColors(lightHcStatusNeutral, lightHcStatusError, lightHcStatusSuccess, lightHcStatusWarning);
		StatusColors darkHcStatus = new StatusColors(darkHcStatusNeutral, darkHcStatusError, darkHcStatusSuccess, darkHcStatusWarning);
		// The compact status holder takes only neutral and error, since no compact success or
		// warning groups are built.
		CompactStatusColors lightCompactStatus = new CompactStatusColors(lightCompactNeutral, lightCompactError);
		CompactStatusColors darkCompactStatus = new CompactStatusColors(darkCompactNeutral, darkCompactError);
		CompactStatusColors lightHcCompactStatus = new CompactStatusColors(lightHcCompactNeutral, lightHcCompactError);
		CompactStatusColors darkHcCompactStatus = new CompactStatusColors(darkHcCompactNeutral, darkHcCompactError);
		// The notice holder pairs only neutral with warning.
		NoticeColors lightNotice = new NoticeColors(lightNoticeNeutral, lightNoticeWarning);
		NoticeColors darkNotice = new NoticeColors(darkNoticeNeutral, darkNoticeWarning);
		NoticeColors lightHcNotice = new NoticeColors(lightHcNoticeNeutral, lightHcNoticeWarning);
		NoticeColors darkHcNotice = new NoticeColors(darkHcNoticeNeutral, darkHcNoticeWarning);
		// The emphasis holder pairs only neutral with error.
		EmphasisColors lightEmphasis = new EmphasisColors(lightEmphasisNeutral, lightEmphasisError);
		EmphasisColors darkEmphasis = new EmphasisColors(darkEmphasisNeutral, darkEmphasisError);
		EmphasisColors lightHcEmphasis = new EmphasisColors(lightHcEmphasisNeutral, lightHcEmphasisError);
		EmphasisColors darkHcEmphasis = new EmphasisColors(darkHcEmphasisNeutral, darkHcEmphasisError);
		// Extended status combines four groups in neutral, error, success, warning order, the same
		// order StatusColors uses.
		ExtendedStatusColors lightExtendedStatus = new ExtendedStatusColors(lightExtendedNeutral, lightExtendedError, lightExtendedSuccess,
				lightExtendedWarning);
		ExtendedStatusColors darkExtendedStatus = new ExtendedStatusColors(darkExtendedNeutral, darkExtendedError, darkExtendedSuccess,
				darkExtendedWarning);
		ExtendedStatusColors lightHcExtendedStatus = new ExtendedStatusColors(lightHcExtendedNeutral, lightHcExtendedError,
				lightHcExtendedSuccess, lightHcExtendedWarning);
		ExtendedStatusColors darkHcExtendedStatus = new ExtendedStatusColors(darkHcExtendedNeutral, darkHcExtendedError,
				darkHcExtendedSuccess, darkHcExtendedWarning);
		// Final light semantic assembly. It takes thirteen positional arguments, so a new semantic
		// group must be added in the same slot for all four SemanticColors calls. The first
		// argument carries the inverse group nested inside base neutral.
		lightColors = new SemanticColors(lightBaseNeutral, lightError, lightSuccess, lightWarning, lightNeutral, lightInfo,
				lightIndicator, lightOutline, lightStatus, lightCompactStatus, lightNotice, lightEmphasis, lightExtendedStatus);
		darkColors = new SemanticColors(darkBaseNeutral, darkError, darkSuccess, darkWarning, darkNeutral, darkInfo,
				darkIndicator, darkOutline, darkStatus, darkCompactStatus, darkNotice, darkEmphasis, darkExtendedStatus);
		// Uses only lightHc* locals. Because those repeat the light literals, passing a plain
		// light* local here by mistake would produce no visible difference.
		lightHighContrastColors = new SemanticColors(lightHcBaseNeutral, lightHcError, lightHcSuccess, lightHcWarning,
				lightHcNeutral, lightHcInfo, lightHcIndicator, lightHcOutline, lightHcStatus, lightHcCompactStatus,
				lightHcNotice, lightHcEmphasis, lightHcExtendedStatus);
		darkHighContrastColors = new SemanticColors(darkHcBaseNeutral, darkHcError, darkHcSuccess, darkHcWarning,
				darkHcNeutral, darkHcInfo, darkHcIndicator, darkHcOutline, darkHcStatus, darkHcCompactStatus,
				darkHcNotice, darkHcEmphasis, darkHcExtendedStatus);
		// Theme section. Primary literals are shared widely: the first two also open
		// lightSecondary, the second is lightAction's fifth, and the third is lightTertiary's
		// fifth.
		PrimaryColors lightPrimary = new PrimaryColors(ColorFactory.fromLong(4294507007L), ColorFactory.fromLong(4282867418L),
				ColorFactory.fromLong(4279081359L));
		PrimaryColors darkPrimary = new PrimaryColors(ColorFactory.fromLong(4279638058L), ColorFactory.fromLong(4287536888L),
				ColorFactory.fromLong(4282892470L));
		// The background's second literal is also the only literal of the divider-tone and
		// border-tone groups, in both light and dark.
		BackgroundColors lightBackground = new BackgroundColors(ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4293783280L));
		BackgroundColors darkBackground = new BackgroundColors(ColorFactory.fromLong(4281019960L), ColorFactory.fromLong(4282863708L));
		// The third and fourth light content literals equal lightNeutral's third and fourth. The
		// first matches lightBackground's first.
		ContentColors lightContent = new ContentColors(ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4280888374L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4286088338L));
		ContentColors darkContent = new ContentColors(ColorFactory.fromLong(4279769377L), ColorFactory.fromLong(4292139228L),
				ColorFactory.fromLong(4286088338L), ColorFactory.fromLong(4284904323L));
		// The fourth argument uses fromInt because 1530674243 fits under 2147483647, the largest
		// int literal. The dark fourth literal, 2783109858, exceeds that limit and so needs a long
		// literal and fromLong. Both fourth values are reused in the matching translucent contrast
		// group.
		SecondaryColors lightSecondary = new SecondaryColors(ColorFactory.fromLong(4294507007L), ColorFactory.fromLong(4282867418L),
				ColorFactory.fromLong(4281019960L), ColorFactory.fromInt(1530674243), ColorFactory.fromLong(4290298875L));
		SecondaryColors darkSecondary = new SecondaryColors(ColorFactory.fromLong(4280494938L), ColorFactory.fromLong(4287536888L),
				ColorFactory.fromLong(4293388779L), ColorFactory.fromLong(2783109858L), ColorFactory.fromLong(4281878949L));
		// In light overlay, the first, second and fourth arguments share one literal and the third
		// differs. Dark overlay passes the same literal four times. All of these fit in an int, so
		// fromInt is used.
		OverlayColors lightOverlay = new OverlayColors(ColorFactory.fromInt(862352259), ColorFactory.fromInt(862352259),
				ColorFactory.fromInt(342258563), ColorFactory.fromInt(862352259));
		OverlayColors darkOverlay = new OverlayColors(ColorFactory.fromInt(6714243), ColorFactory.fromInt(6714243),
				ColorFactory.fromInt(6714243), ColorFactory.fromInt(6714243));
		// Light and dark surface swap their first two literals. The third and fourth are the same
		// in both, and the fourth is the int literal also used by the transparent, border,
		// background and auxiliary holders.
		SurfaceColors lightSurface = new SurfaceColors(ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4279769377L),
				ColorFactory.fromLong(3071809825L), ColorFactory.fromInt(16777215));
		SurfaceColors darkSurface = new SurfaceColors(ColorFactory.fromLong(4279769377L), ColorFactory.fromLong(4294967295L),
				ColorFactory.fromLong(3071809825L), ColorFactory.fromInt(16777215));
		// Fixed palette takes twenty-eight positional colors, all produced by the same factory
		// method. A swapped pair would still compile and would silently move two colors. The
		// literal in slots 11, 17 and 26 is identical.
		FixedPaletteColors lightFixedPalette = new FixedPaletteColors(ColorFactory.fromLong(4294901951L), ColorFactory.fromLong(4278190080L),
				ColorFactory.fromLong(4281651756L), ColorFactory.fromLong(4294906682L), ColorFactory.fromLong(4278196848L),
				ColorFactory.fromLong(4279676131L), ColorFactory.fromLong(4278209177L), ColorFactory.fromLong(4278747589L),
				ColorFactory.fromLong(4294892856L), ColorFactory.fromLong(4288200718L), ColorFactory.fromLong(4294901760L),
				ColorFactory.fromLong(4292935712L), ColorFactory.fromLong(4290453528L), ColorFactory.fromLong(4294143777L),
				ColorFactory.fromLong(4278211704L), ColorFactory.fromLong(4293075225L), ColorFactory.fromLong(4294901760L),
				ColorFactory.fromLong(4294210849L), ColorFactory.fromLong(4294926080L), ColorFactory.fromLong(4281479730L),
				ColorFactory.fromLong(4282203453L), ColorFactory.fromLong(4294208611L), ColorFactory.fromLong(4289532800L),
				ColorFactory.fromLong(4283827794L), ColorFactory.fromLong(4293591040L), ColorFactory.fromLong(4294901760L),
				ColorFactory.fromLong(4278233568L), ColorFactory.fromLong(4278242423L));
		// Dark fixed palette: the same twenty-eight literals in the same order as the light list.
		// Changing one slot in only one list makes the two variants diverge.
		FixedPaletteColors darkFixedPalette = new FixedPaletteColors(ColorFactory.fromLong(4294901951L), ColorFactory.fromLong(4278190080L),
				ColorFactory.fromLong(4281651756L), ColorFactory.fromLong(4294906682L), ColorFactory.fromLong(4278196848L),
				ColorFactory.fromLong(4279676131L), ColorFactory.fromLong(4278209177L), ColorFactory.fromLong(4278747589L),
				ColorFactory.fromLong(4294892856L), ColorFactory.fromLong(4288200718L), ColorFactory.fromLong(4294901760L),
				ColorFactory.fromLong(4292935712L), ColorFactory.fromLong(4290453528L), ColorFactory.fromLong(4294143777L),
				ColorFactory.fromLong(4278211704L), ColorFactory.fromLong(4293075225L), ColorFactory.fromLong(4294901760L),
				ColorFactory.fromLong(4294210849L), ColorFactory.fromLong(4294926080L), ColorFactory.fromLong(4281479730L),
				ColorFactory.fromLong(4282203453L), ColorFactory.fromLong(4294208611L), ColorFactory.fromLong(4289532800L),
				ColorFactory.fromLong(4283827794L), ColorFactory.fromLong(4293591040L), ColorFactory.fromLong(4294901760L),
				ColorFactory.fromLong(4278233568L), ColorFactory.fromLong(4278242423L));
		// Extended palette takes thirty positional colors with runs of repeats: slots 1–2, 3–4,
		// 5–8, 9–10, 12–14, 15–16, 21–22 and 26–27 share a value. Slots 28 and 30 match, and slot
		// 23 equals slot 1.
		ExtendedPaletteColors lightExtendedPalette = new ExtendedPaletteColors(ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4284245878L),
				ColorFactory.fromLong(4278231736L), ColorFactory.fromLong(4278231736L), ColorFactory.fromLong(4290721292L),
				ColorFactory.fromLong(4290721292L), ColorFactory.fromLong(4290721292L), ColorFactory.fromLong(4290721292L),
				ColorFactory.fromLong(4294953748L), ColorFactory.fromLong(4294953748L), ColorFactory.fromLong(4289287577L),
				ColorFactory.fromLong(4280567701L), ColorFactory.fromLong(4280567701L), ColorFactory.fromLong(4280567701L),
				ColorFactory.fromLong(4278215321L), ColorFactory.fromLong(4278215321L), ColorFactory.fromLong(4282619972L),
				ColorFactory.fromLong(4284720163L), ColorFactory.fromLong(4281558954L), ColorFactory.fromLong(4293685272L),
				ColorFactory.fromLong(4293277014L), ColorFactory.fromLong(4293277014L), ColorFactory.fromLong(4284245878L),
				ColorFactory.fromLong(4281048286L), ColorFactory.fromLong(4281571788L), ColorFactory.fromLong(4280000703L),
				ColorFactory.fromLong(4280000703L), ColorFactory.fromLong(4289533271L), ColorFactory.fromLong(4284904323L),
				ColorFactory.fromLong(4289533271L));
		// The dark extended palette repeats the light list literal for literal.
		ExtendedPaletteColors darkExtendedPalette = new ExtendedPaletteColors(ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4284245878L),
				ColorFactory.fromLong(4278231736L), ColorFactory.fromLong(4278231736L), ColorFactory.fromLong(4290721292L),
				ColorFactory.fromLong(4290721292L), ColorFactory.fromLong(4290721292L), ColorFactory.fromLong(4290721292L),
				ColorFactory.fromLong(4294953748L), ColorFactory.fromLong(4294953748L), ColorFactory.fromLong(4289287577L),
				ColorFactory.fromLong(4280567701L), ColorFactory.fromLong(4280567701L), ColorFactory.fromLong(4280567701L),
				ColorFactory.fromLong(4278215321L), ColorFactory.fromLong(4278215321L), ColorFactory.fromLong(4282619972L),
				ColorFactory.fromLong(4284720163L), ColorFactory.fromLong(4281558954L), ColorFactory.fromLong(4293685272L),
				ColorFactory.fromLong(4293277014L), ColorFactory.fromLong(4293277014L), ColorFactory.fromLong(4284245878L),
				ColorFactory.fromLong(4281048286L), ColorFactory.fromLong(4281571788L), ColorFactory.fromLong(4280000703L),
				ColorFactory.fromLong(4280000703L), ColorFactory.fromLong(4289533271L), ColorFactory.fromLong(4284904323L),
				ColorFactory.fromLong(4289533271L));
		// Tertiary surface uses the first four literals of the matching TertiaryColors call, in
		// the same order, for both light and dark.
		TertiarySurfaceColors lightTertiarySurface = new TertiarySurfaceColors(ColorFactory.fromLong(4279086239L),
				ColorFactory.fromLong(4279249454L), ColorFactory.fromLong(4279251766L), ColorFactory.fromLong(4279198302L));
		TertiarySurfaceColors darkTertiarySurface = new TertiarySurfaceColors(ColorFactory.fromLong(4279137390L),
				ColorFactory.fromLong(4294311163L), ColorFactory.fromLong(4292408048L), ColorFactory.fromLong(4279081359L));
		// The first two highlight literals equal the first two of the matching action-state group.
		// The third argument is the shared int literal used by several single-color holders.
		HighlightColors lightHighlight = new HighlightColors(ColorFactory.fromLong(4293126141L), ColorFactory.fromLong(4280494938L),
				ColorFactory.fromInt(16777215));
		HighlightColors darkHighlight = new HighlightColors(ColorFactory.fromLong(4280890480L), ColorFactory.fromLong(4291679740L),
				ColorFactory.fromInt(16777215));
		// Divider tone and border tone receive the same literal in each variant, which also equals
		// the background's second literal.
		DividerToneColors lightDividerTone = new DividerToneColors(ColorFactory.fromLong(4293783280L));
		DividerToneColors darkDividerTone = new DividerToneColors(ColorFactory.fromLong(4282863708L));
		BorderToneColors lightBorderTone = new BorderToneColors(ColorFactory.fromLong(4293783280L));
		BorderToneColors darkBorderTone = new BorderToneColors(ColorFactory.fromLong(4282863708L));
		// The action-state literals are repeated exactly in the dual-tone primary group. The
		// selectable secondary group also takes its first three literals from here.
		ActionStateColors lightActionState = new ActionStateColors(ColorFactory.fromLong(4293126141L), ColorFactory.fromLong(4280494938L),
				ColorFactory.fromLong(4281878949L), ColorFactory.fromLong(4283328756L));
		ActionStateColors darkActionState = new ActionStateColors(ColorFactory.fromLong(4280890480L), ColorFactory.fromLong(4291679740L),
				ColorFactory.fromLong(4287536888L), ColorFactory.fromLong(4284709621L));
		// Tertiary state is repeated exactly by tertiary action state. In light it also matches
		// the state-layer accent group, while dark accent differs in its last two slots.
		TertiaryStateColors lightTertiaryState = new TertiaryStateColors(ColorFactory.fromLong(4290504932L), ColorFactory.fromLong(4279255105L),
				ColorFactory.fromLong(4279198302L), ColorFactory.fromLong(4279081359L));
		TertiaryStateColors darkTertiaryState = new TertiaryStateColors(ColorFactory.fromLong(4279255105L), ColorFactory.fromLong(4290504932L),
				ColorFactory.fromLong(4284795586L), ColorFactory.fromLong(4279142271L));
		// The second and third state-layer base arguments are the same literal in both light and
		// dark.
		StateLayerBaseColors lightStateLayerBase = new StateLayerBaseColors(ColorFactory.fromLong(4293783280L), ColorFactory.fromLong(4288521648L),
				ColorFactory.fromLong(4288521648L), ColorFactory.fromLong(4290955213L));
		StateLayerBaseColors darkStateLayerBase = new StateLayerBaseColors(ColorFactory.fromLong(4281546819L), ColorFactory.fromLong(4284245878L),
				ColorFactory.fromLong(4284245878L), ColorFactory.fromLong(4282863708L));
		// Transparent state layers reuse one int literal for light and dark.
		StateLayerTransparentColors lightStateLayerTransparent = new StateLayerTransparentColors(ColorFactory.fromInt(16777215));
		StateLayerTransparentColors darkStateLayerTransparent = new StateLayerTransparentColors(ColorFactory.fromInt(16777215));
		// The highlight values exceed the int range, so they need fromLong.
		StateLayerHighlightColors lightStateLayerHighlight = new StateLayerHighlightColors(ColorFactory.fromLong(2751463423L));
		StateLayerHighlightColors darkStateLayerHighlight = new StateLayerHighlightColors(ColorFactory.fromLong(2736265505L));
		// The pressed and hover values fit in an int, so they go through fromInt. Light and dark
		// pass different literals.
		StateLayerPressedColors lightStateLayerPressed = new StateLayerPressedColors(ColorFactory.fromInt(1024989473));
		StateLayerPressedColors darkStateLayerPressed = new StateLayerPressedColors(ColorFactory.fromInt(1040187391));
		StateLayerHoverColors lightStateLayerHover = new StateLayerHoverColors(ColorFactory.fromInt(672667937));
		StateLayerHoverColors darkStateLayerHover = new StateLayerHoverColors(ColorFactory.fromInt(687865855));
		StateLayerAlertColors lightStateLayerAlert = new StateLayerAlertColors(ColorFactory.fromLong(4294924066L));
		StateLayerAlertColors darkStateLayerAlert = new StateLayerAlertColors(ColorFactory.fromLong(4289281566L));
		// Accent state layer. Dark accent shares its first two literals with darkTertiaryState but
		// not its last two.
		StateLayerAccentColors lightStateLayerAccent = new StateLayerAccentColors(ColorFactory.fromLong(4290504932L),
				ColorFactory.fromLong(4279255105L), ColorFactory.fromLong(4279198302L), ColorFactory.fromLong(4279081359L));
		StateLayerAccentColors darkStateLayerAccent = new StateLayerAccentColors(ColorFactory.fromLong(4279255105L),
				ColorFactory.fromLong(4290504932L), ColorFactory.fromLong(4286698701L), ColorFactory.fromLong(4279198302L));
		// Light and dark solid contrast use different literals. The light one also fills the
		// second slot of the fixed palette.
		ContrastSolidColors lightContrastSolid = new ContrastSolidColors(ColorFactory.fromLong(4278190080L));
		ContrastSolidColors darkContrastSolid = new ContrastSolidColors(ColorFactory.fromLong(4294967295L));
		// Each translucent contrast value repeats the fourth literal of the matching
		// SecondaryColors call, including the int-versus-long split.
		ContrastTranslucentColors lightContrastTranslucent = new ContrastTranslucentColors(ColorFactory.fromInt(1530674243));
		ContrastTranslucentColors darkContrastTranslucent = new ContrastTranslucentColors(ColorFactory.fromLong(2783109858L));
		// Selectable primary opens with the same literal as the matching ActionColors call. Its
		// second and third arguments are identical.
		SelectablePrimaryColors lightSelectablePrimary = new SelectablePrimaryColors(ColorFactory.fromLong(4283328756L),
				ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4294967295L), ColorFactory.fromInt(16777215));
		SelectablePrimaryColors darkSelectablePrimary = new SelectablePrimaryColors(ColorFactory.fromLong(4282340287L),
				ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4294967295L), ColorFactory.fromInt(16777215));
		// Selectable secondary uses the action-state group's first three literals and then repeats
		// the second in the fourth slot.
		SelectableSecondaryColors lightSelectableSecondary = new SelectableSecondaryColors(ColorFactory.fromLong(4293126141L),
				ColorFactory.fromLong(4280494938L), ColorFactory.fromLong(4281878949L), ColorFactory.fromLong(4280494938L));
		SelectableSecondaryColors darkSelectableSecondary = new SelectableSecondaryColors(ColorFactory.fromLong(4280890480L),
				ColorFactory.fromLong(4291679740L), ColorFactory.fromLong(4287536888L), ColorFactory.fromLong(4291679740L));
		// Border and background selectable holders all reuse the shared int literal.
		SelectableBorderColors lightSelectableBorder = new SelectableBorderColors(ColorFactory.fromInt(16777215));
		SelectableBorderColors darkSelectableBorder = new SelectableBorderColors(ColorFactory.fromInt(16777215));
		SelectableBackgroundColors lightSelectableBackground = new SelectableBackgroundColors(ColorFactory.fromInt(16777215));
		SelectableBackgroundColors darkSelectableBackground = new SelectableBackgroundColors(ColorFactory.fromInt(16777215));
		// Tertiary action state repeats tertiary state literal for literal, for both variants.
		TertiaryActionStateColors lightTertiaryActionState = new TertiaryActionStateColors(ColorFactory.fromLong(4290504932L),
				ColorFactory.fromLong(4279255105L), ColorFactory.fromLong(4279198302L), ColorFactory.fromLong(4279081359L));
		TertiaryActionStateColors darkTertiaryActionState = new TertiaryActionStateColors(ColorFactory.fromLong(4279255105L),
				ColorFactory.fromLong(4290504932L), ColorFactory.fromLong(4284795586L), ColorFactory.fromLong(4279142271L));
		// Dual-tone primary repeats action state literal for literal.
		DualTonePrimaryColors lightDualTonePrimary = new DualTonePrimaryColors(ColorFactory.fromLong(4293126141L),
				ColorFactory.fromLong(4280494938L), ColorFactory.fromLong(4281878949L), ColorFactory.fromLong(4283328756L));
		DualTonePrimaryColors darkDualTonePrimary = new DualTonePrimaryColors(ColorFactory.fromLong(4280890480L),
				ColorFactory.fromLong(4291679740L), ColorFactory.fromLong(4287536888L), ColorFactory.fromLong(4284709621L));
		// Dual-tone tertiary reorders the tertiary-state literals as third, second, first, fourth.
		// For light, the literal in tertiary state's first slot moves to the third slot here.
		DualToneTertiaryColors lightDualToneTertiary = new DualToneTertiaryColors(ColorFactory.fromLong(4279198302L),
				ColorFactory.fromLong(4279255105L), ColorFactory.fromLong(4290504932L), ColorFactory.fromLong(4279081359L));
		DualToneTertiaryColors darkDualToneTertiary = new DualToneTertiaryColors(ColorFactory.fromLong(4284795586L),
				ColorFactory.fromLong(4290504932L), ColorFactory.fromLong(4279255105L), ColorFactory.fromLong(4279142271L));
		// All four auxiliary holders in both variants receive the same int literal.
		AuxiliaryPrimaryColors lightAuxiliaryPrimary = new AuxiliaryPrimaryColors(ColorFactory.fromInt(16777215));
		AuxiliaryPrimaryColors darkAuxiliaryPrimary = new AuxiliaryPrimaryColors(ColorFactory.fromInt(16777215));
		AuxiliarySecondaryColors lightAuxiliarySecondary = new AuxiliarySecondaryColors(ColorFactory.fromInt(16777215));
		AuxiliarySecondaryColors darkAuxiliarySecondary = new AuxiliarySecondaryColors(ColorFactory.fromInt(16777215));
		AuxiliaryTertiaryColors lightAuxiliaryTertiary = new AuxiliaryTertiaryColors(ColorFactory.fromInt(16777215));
		AuxiliaryTertiaryColors darkAuxiliaryTertiary = new AuxiliaryTertiaryColors(ColorFactory.fromInt(16777215));
		AuxiliaryQuaternaryColors lightAuxiliaryQuaternary = new AuxiliaryQuaternaryColors(ColorFactory.fromInt(16777215));
		AuxiliaryQuaternaryColors darkAuxiliaryQuaternary = new AuxiliaryQuaternaryColors(ColorFactory.fromInt(16777215));
		// Divider and border wrap the tone objects built earlier, so the tone lines must stay
		// above these.
		DividerColors lightDivider = new DividerColors(lightDividerTone);
		DividerColors darkDivider = new DividerColors(darkDividerTone);
		BorderColors lightBorder = new BorderColors(lightBorderTone);
		BorderColors darkBorder = new BorderColors(darkBorderTone);
		// Action takes five colors plus the state group. The second and third are identical, the
		// first is shared with selectable primary, and the fifth is the primary group's second
		// literal.
		ActionColors lightAction = new ActionColors(ColorFactory.fromLong(4283328756L), ColorFactory.fromLong(4294967295L),
				ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4281417354L), ColorFactory.fromLong(4282867418L),
				lightActionState);
		ActionColors darkAction = new ActionColors(ColorFactory.fromLong(4282340287L), ColorFactory.fromLong(4294967295L),
				ColorFactory.fromLong(4294967295L), ColorFactory.fromLong(4288917753L), ColorFactory.fromLong(4287536888L),
				darkActionState);
		// Tertiary takes five colors plus the state group. The first four match tertiary surface,
		// and the fifth matches the primary group's third literal.
		TertiaryColors lightTertiary = new TertiaryColors(ColorFactory.fromLong(4279086239L), ColorFactory.fromLong(4279249454L),
				ColorFactory.fromLong(4279251766L), ColorFactory.fromLong(4279198302L), ColorFactory.fromLong(4279081359L),
				lightTertiaryState);
		TertiaryColors darkTertiary = new TertiaryColors(ColorFactory.fromLong(4279137390L), ColorFactory.fromLong(4294311163L),
				ColorFactory.fromLong(4292408048L), ColorFactory.fromLong(4279081359L), ColorFactory.fromLong(4282892470L),
				darkTertiaryState);
		// State layer combines seven sub-groups in the order base, transparent, highlight,
		// pressed, hover, alert, accent. Each must already exist.
		StateLayerColors lightStateLayer = new StateLayerColors(lightStateLayerBase, lightStateLayerTransparent,
				lightStateLayerHighlight, lightStateLayerPressed, lightStateLayerHover, lightStateLayerAlert,
				lightStateLayerAccent);
		StateLayerColors darkStateLayer = new StateLayerColors(darkStateLayerBase, darkStateLayerTransparent,
				darkStateLayerHighlight, darkStateLayerPressed, darkStateLayerHover, darkStateLayerAlert,
				darkStateLayerAccent);
		// Contrast pairs the solid group with the translucent group.
		ContrastColors lightContrast = new ContrastColors(lightContrastSolid, lightContrastTranslucent);
		ContrastColors darkContrast = new ContrastColors(darkContrastSolid, darkContrastTranslucent);
		// Selectable combines four groups in the order primary, secondary, border, background.
		SelectableColors lightSelectable = new SelectableColors(lightSelectablePrimary, lightSelectableSecondary,
				lightSelectableBorder, lightSelectableBackground);
		SelectableColors darkSelectable = new SelectableColors(darkSelectablePrimary, darkSelectableSecondary,
				darkSelectableBorder, darkSelectableBackground);
		// Tertiary action wraps only its state group and has no colors of its own.
		TertiaryActionColors lightTertiaryAction = new TertiaryActionColors(lightTertiaryActionState);
		TertiaryActionColors darkTertiaryAction = new TertiaryActionColors(darkTertiaryActionState);
		// Dual tone pairs the primary group with the tertiary group.
		DualToneColors lightDualTone = new DualToneColors(lightDualTonePrimary, lightDualToneTertiary);
		DualToneColors darkDualTone = new DualToneColors(darkDualTonePrimary, darkDualToneTertiary);
		// Auxiliary combines four holders, all built from the same literal.
		AuxiliaryColors lightAuxiliary = new AuxiliaryColors(lightAuxiliaryPrimary, lightAuxiliarySecondary,
				lightAuxiliaryTertiary, lightAuxiliaryQuaternary);
		AuxiliaryColors darkAuxiliary = new AuxiliaryColors(darkAuxiliaryPrimary, darkAuxiliarySecondary,
				darkAuxiliaryTertiary, darkAuxiliaryQuaternary);
		// Final light theme assembly from twenty positional groups, starting with divider and
		// border and ending with highlight and auxiliary. The local of every group passed here
		// must be built above this line.
		lightScheme = new ThemeColors(lightDivider, lightBorder, lightPrimary, lightBackground, lightContent, lightSecondary,
				lightAction, lightTertiary, lightOverlay, lightSurface, lightStateLayer, lightContrast, lightFixedPalette,
				lightExtendedPalette, lightTertiarySurface, lightSelectable, lightTertiaryAction, lightDualTone,
				lightHighlight, lightAuxiliary);
		// Dark theme assembly, in the same twenty-slot order as lightScheme. This is the last
		// assignment in the static block, so darkScheme is set only after every other field.
		darkScheme = new ThemeColors(darkDivider, darkBorder, darkPrimary, darkBackground, darkContent, darkSecondary,
				darkAction, darkTertiary, darkOverlay, darkSurface, darkStateLayer, darkContrast, darkFixedPalette,
				darkExtendedPalette, darkTertiarySurface, darkSelectable, darkTertiaryAction, darkDualTone,
				darkHighlight, darkAuxiliary);
	}
}
