/*
 * Gathers Android view ids for the chat layouts into named static fields, so view holders can look
 * views up by these names. The lettered fields are blank finals filled once in the static
 * initializer from this package's R.id. The upper-case letters pair textViewX with textViewX0, and
 * the lower-case letters map to imageView entries. The later named fields take their R.id value
 * inline. Because the lettered fields have no initializer, they are not constant variables: other
 * classes read them at run time instead of inlining them, and they cannot serve as switch case
 * labels.
 */
package com.dravono.apps.feature.chat;

public final class ChatViewIds {
  /**
   * Each upper-case letter A to Z owns two fields, the plain one and its 0 variant. Both are
   * declared without a value, and each must be assigned exactly once in the static block below or
   * compilation fails.
   */
  public static final int viewIdA;
  public static final int viewIdA0;

  public static final int viewIdB;
  public static final int viewIdB0;

  public static final int viewIdC;
  public static final int viewIdC0;

  public static final int viewIdD;
  public static final int viewIdD0;

  public static final int viewIdE;
  public static final int viewIdE0;

  public static final int viewIdF;
  public static final int viewIdF0;

  public static final int viewIdG;
  public static final int viewIdG0;

  public static final int viewIdH;
  public static final int viewIdH0;

  public static final int viewIdI;
  public static final int viewIdI0;

  public static final int viewIdJ;
  public static final int viewIdJ0;

  public static final int viewIdK;
  public static final int viewIdK0;

  public static final int viewIdL;
  public static final int viewIdL0;

  public static final int viewIdM;
  public static final int viewIdM0;

  public static final int viewIdN;
  public static final int viewIdN0;

  public static final int viewIdO;
  public static final int viewIdO0;

  public static final int viewIdP;
  public static final int viewIdP0;

  public static final int viewIdQ;
  public static final int viewIdQ0;

  public static final int viewIdR;
  public static final int viewIdR0;

  public static final int viewIdS;
  public static final int viewIdS0;

  public static final int viewIdT;
  public static final int viewIdT0;

  public static final int viewIdU;
  public static final int viewIdU0;

  public static final int viewIdV;
  public static final int viewIdV0;

  public static final int viewIdW;
  public static final int viewIdW0;

  public static final int viewIdX;
  public static final int viewIdX0;

  public static final int viewIdY;
  public static final int viewIdY0;

  /**
   * Last upper-case pair; the LowerX fields below form a separate series.
   */
  public static final int viewIdZ;
  public static final int viewIdZ0;

  /**
   * From here the fields hold image view ids. Letters a to g each have a third field with a 1
   * suffix, so these groups hold three ids instead of two.
   */
  public static final int viewIdLowerA;
  public static final int viewIdLowerA0;
  public static final int viewIdLowerA1;

  public static final int viewIdLowerB;
  public static final int viewIdLowerB0;
  public static final int viewIdLowerB1;

  public static final int viewIdLowerC;
  public static final int viewIdLowerC0;
  public static final int viewIdLowerC1;

  public static final int viewIdLowerD;
  public static final int viewIdLowerD0;
  public static final int viewIdLowerD1;

  public static final int viewIdLowerE;
  public static final int viewIdLowerE0;
  public static final int viewIdLowerE1;

  public static final int viewIdLowerF;
  public static final int viewIdLowerF0;
  public static final int viewIdLowerF1;

  public static final int viewIdLowerG;
  public static final int viewIdLowerG0;
  public static final int viewIdLowerG1;

  /**
   * From h onward the groups shrink back to two fields with no 1 variant, so there is no 1 id for
   * h to z.
   */
  public static final int viewIdLowerH;
  public static final int viewIdLowerH0;

  public static final int viewIdLowerI;
  public static final int viewIdLowerI0;

  public static final int viewIdLowerJ;
  public static final int viewIdLowerJ0;

  public static final int viewIdLowerK;
  public static final int viewIdLowerK0;

  public static final int viewIdLowerL;
  public static final int viewIdLowerL0;

  public static final int viewIdLowerM;
  public static final int viewIdLowerM0;

  public static final int viewIdLowerN;
  public static final int viewIdLowerN0;

  public static final int viewIdLowerO;
  public static final int viewIdLowerO0;

  public static final int viewIdLowerP;
  public static final int viewIdLowerP0;

  public static final int viewIdLowerQ;
  public static final int viewIdLowerQ0;

  public static final int viewIdLowerR;
  public static final int viewIdLowerR0;

  public static final int viewIdLowerS;
  public static final int viewIdLowerS0;

  public static final int viewIdLowerT;
  public static final int viewIdLowerT0;

  public static final int viewIdLowerU;
  public static final int viewIdLowerU0;

  public static final int viewIdLowerV;
  public static final int viewIdLowerV0;

  public static final int viewIdLowerW;
  public static final int viewIdLowerW0;

  public static final int viewIdLowerX;
  public static final int viewIdLowerX0;

  public static final int viewIdLowerY;
  public static final int viewIdLowerY0;

  public static final int viewIdLowerZ;
  /**
   * Last lettered field; any field added after it also needs an assignment in the static block.
   */
  public static final int viewIdLowerZ0;

  static {
    // Assignments follow the declaration order letter by letter. The order has no effect on the
    // values, because each line reads its own R.id entry and none depends on another field.
    viewIdA = R.id.textViewA;
    viewIdA0 = R.id.textViewA0;

    // The mapping is by name: viewIdB takes textViewB and viewIdB0 takes textViewB0, and the same
    // holds for every upper-case letter through Z.
    viewIdB = R.id.textViewB;
    viewIdB0 = R.id.textViewB0;

    viewIdC = R.id.textViewC;
    viewIdC0 = R.id.textViewC0;

    viewIdD = R.id.textViewD;
    viewIdD0 = R.id.textViewD0;

    viewIdE = R.id.textViewE;
    viewIdE0 = R.id.textViewE0;

    viewIdF = R.id.textViewF;
    viewIdF0 = R.id.textViewF0;

    viewIdG = R.id.textViewG;
    viewIdG0 = R.id.textViewG0;

    viewIdH = R.id.textViewH;
    viewIdH0 = R.id.textViewH0;

    viewIdI = R.id.textViewI;
    viewIdI0 = R.id.textViewI0;

    viewIdJ = R.id.textViewJ;
    viewIdJ0 = R.id.textViewJ0;

    viewIdK = R.id.textViewK;
    viewIdK0 = R.id.textViewK0;

    viewIdL = R.id.textViewL;
    viewIdL0 = R.id.textViewL0;

    viewIdM = R.id.textViewM;
    viewIdM0 = R.id.textViewM0;

    viewIdN = R.id.textViewN;
    viewIdN0 = R.id.textViewN0;

    viewIdO = R.id.textViewO;
    viewIdO0 = R.id.textViewO0;

    viewIdP = R.id.textViewP;
    viewIdP0 = R.id.textViewP0;

    viewIdQ = R.id.textViewQ;
    viewIdQ0 = R.id.textViewQ0;

    viewIdR = R.id.textViewR;
    viewIdR0 = R.id.textViewR0;

    viewIdS = R.id.textViewS;
    viewIdS0 = R.id.textViewS0;

    viewIdT = R.id.textViewT;
    viewIdT0 = R.id.textViewT0;

    viewIdU = R.id.textViewU;
    viewIdU0 = R.id.textViewU0;

    viewIdV = R.id.textViewV;
    viewIdV0 = R.id.textViewV0;

    viewIdW = R.id.textViewW;
    viewIdW0 = R.id.textViewW0;

    viewIdX = R.id.textViewX;
    viewIdX0 = R.id.textViewX0;

    viewIdY = R.id.textViewY;
    viewIdY0 = R.id.textViewY0;

    viewIdZ = R.id.textViewZ;
    // Last text view pair; after this line the block switches to image view ids.
    viewIdZ0 = R.id.textViewZ0;

    // Lower-case fields map to imageView entries with the same suffix: viewIdLowerA to imageViewA,
    // viewIdLowerA0 to imageViewA0, and viewIdLowerA1 to imageViewA1.
    viewIdLowerA = R.id.imageViewA;
    viewIdLowerA0 = R.id.imageViewA0;
    viewIdLowerA1 = R.id.imageViewA1;

    viewIdLowerB = R.id.imageViewB;
    viewIdLowerB0 = R.id.imageViewB0;
    viewIdLowerB1 = R.id.imageViewB1;

    viewIdLowerC = R.id.imageViewC;
    viewIdLowerC0 = R.id.imageViewC0;
    viewIdLowerC1 = R.id.imageViewC1;

    viewIdLowerD = R.id.imageViewD;
    viewIdLowerD0 = R.id.imageViewD0;
    viewIdLowerD1 = R.id.imageViewD1;

    viewIdLowerE = R.id.imageViewE;
    viewIdLowerE0 = R.id.imageViewE0;
    viewIdLowerE1 = R.id.imageViewE1;

    viewIdLowerF = R.id.imageViewF;
    viewIdLowerF0 = R.id.imageViewF0;
    viewIdLowerF1 = R.id.imageViewF1;

    viewIdLowerG = R.id.imageViewG;
    viewIdLowerG0 = R.id.imageViewG0;
    viewIdLowerG1 = R.id.imageViewG1;

    // From h the assignments drop the 1 entry, matching the two-field declarations above.
    viewIdLowerH = R.id.imageViewH;
    viewIdLowerH0 = R.id.imageViewH0;

    viewIdLowerI = R.id.imageViewI;
    viewIdLowerI0 = R.id.imageViewI0;

    viewIdLowerJ = R.id.imageViewJ;
    viewIdLowerJ0 = R.id.imageViewJ0;

    viewIdLowerK = R.id.imageViewK;
    viewIdLowerK0 = R.id.imageViewK0;

    viewIdLowerL = R.id.imageViewL;
    viewIdLowerL0 = R.id.imageViewL0;

    viewIdLowerM = R.id.imageViewM;
    viewIdLowerM0 = R.id.imageViewM0;

    viewIdLowerN = R.id.imageViewN;
    viewIdLowerN0 = R.id.imageViewN0;

    viewIdLowerO = R.id.imageViewO;
    viewIdLowerO0 = R.id.imageViewO0;

    viewIdLowerP = R.id.imageViewP;
    viewIdLowerP0 = R.id.imageViewP0;

    viewIdLowerQ = R.id.imageViewQ;
    viewIdLowerQ0 = R.id.imageViewQ0;

    viewIdLowerR = R.id.imageViewR;
    viewIdLowerR0 = R.id.imageViewR0;

    viewIdLowerS = R.id.imageViewS;
    viewIdLowerS0 = R.id.imageViewS0;

    viewIdLowerT = R.id.imageViewT;
    viewIdLowerT0 = R.id.imageViewT0;

    viewIdLowerU = R.id.imageViewU;
    viewIdLowerU0 = R.id.imageViewU0;

    viewIdLowerV = R.id.imageViewV;
    viewIdLowerV0 = R.id.imageViewV0;

    viewIdLowerW = R.id.imageViewW;
    viewIdLowerW0 = R.id.imageViewW0;

    viewIdLowerX = R.id.imageViewX;
    viewIdLowerX0 = R.id.imageViewX0;

    viewIdLowerY = R.id.imageViewY;
    viewIdLowerY0 = R.id.imageViewY0;

    viewIdLowerZ = R.id.imageViewZ;
    // Last assignment in the block. At this point every blank final field declared above has its
    // value, and Java requires this before the initializer finishes.
    viewIdLowerZ0 = R.id.imageViewZ0;
  }

  /**
   * The ids the chat views are looked up by, under the names their holders use.
   */
  public static final int AVATAR = R.id.avatar;
  /**
   * Unlike the lettered fields, these take their value in the declaration, so adding one needs no
   * entry in the static block. The upper-case names map to camel-case ids: PARTICIPANT_COMPANY
   * holds participantCompany.
   */
  public static final int PARTICIPANT_COMPANY = R.id.participantCompany;
  public static final int PARTICIPANT_LIST = R.id.participantList;
  public static final int PARTICIPANT_NAME = R.id.participantName;
  /**
   * From here each field copies its R.id entry name exactly, so a field and its id share the same
   * spelling.
   */
  public static final int actionButton = R.id.actionButton;
  public static final int actionIcon = R.id.actionIcon;
  public static final int actionTitle = R.id.actionTitle;
  public static final int agoTime = R.id.agoTime;
  public static final int audioHighlight = R.id.audioHighlight;
  public static final int callDuration = R.id.callDuration;
  public static final int callEnded = R.id.callEnded;
  public static final int callJoin = R.id.callJoin;
  public static final int checkGroup = R.id.checkGroup;
  public static final int container = R.id.container;
  public static final int discussionPhotoPlaceholder = R.id.discussionPhotoPlaceholder;
  public static final int exhibitorIcon = R.id.exhibitorIcon;
  public static final int formDate = R.id.formDate;
  public static final int formDescription = R.id.formDescription;
  public static final int formTitle = R.id.formTitle;
  public static final int image = R.id.image;
  public static final int infoText = R.id.infoText;
  public static final int initials = R.id.initials;
  public static final int joinCallButton = R.id.joinCallButton;
  public static final int likeButton = R.id.likeButton;
  public static final int loader = R.id.loader;
  public static final int message = R.id.message;
  public static final int messageAvatar = R.id.messageAvatar;
  public static final int messageBubble = R.id.messageBubble;
  public static final int messageContainer = R.id.messageContainer;
  public static final int messageLoading = R.id.messageLoading;
  public static final int messageReactions = R.id.messageReactions;
  public static final int messageRetry = R.id.messageRetry;
  public static final int messageSenderName = R.id.messageSenderName;
  public static final int messageSpaceAbove = R.id.messageSpaceAbove;
  public static final int messageSpaceBelow = R.id.messageSpaceBelow;
  public static final int messageText = R.id.messageText;
  public static final int messageTime = R.id.messageTime;
  public static final int name = R.id.name;
  public static final int nestedFormList = R.id.nestedFormList;
  public static final int percentage = R.id.percentage;
  public static final int photo = R.id.photo;
  public static final int photoPlaceholder = R.id.photoPlaceholder;
  public static final int progressBar = R.id.progressBar;
  public static final int progressLabel = R.id.progressLabel;
  public static final int radioGroup = R.id.radioGroup;
  public static final int separator = R.id.separator;
  public static final int speakingBackground = R.id.speakingBackground;
  public static final int submitButton = R.id.submitButton;
  public static final int text = R.id.text;
  public static final int tileRoot = R.id.tileRoot;
  public static final int unreadCount = R.id.unreadCount;
  public static final int userImage = R.id.userImage;
  public static final int userName = R.id.userName;
  public static final int validIcon = R.id.validIcon;
  /**
   * Last entry; the camel-case fields above run in alphabetical order by name.
   */
  public static final int videoCard = R.id.videoCard;
}
