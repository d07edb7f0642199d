/*
 * Draws every screen of the game and runs the per-frame play logic, choosing what to do in paint
 * from the static RenderLoop.state, which paint itself also changes. Key events go straight to the
 * RenderLoop controller. Starting a level runs loadLevel, which loads images, cuts the tile sheet
 * into MapData's static tile array, builds a MapData and calls setupLevel. setupLevel places the
 * player, enemies and items from per-level coordinate tables. During play, paint draws the
 * backdrop, map and HUD, then updates enemies, items and the player in that order. State 9
 * releases the level, counts paints, picks the next level, reloads it and restores saved hearts
 * and lives.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game drawing and logic coordinator
 */
public final class GameCanvas2 extends Canvas {
   
   /**
    * 游戏控制器引用
    * - 接收按键事件
    */
   private RenderLoop controller;
   
   /**
    * 地图数据
    * - 负责地图绘制
    */
   private MapData mapData;
   
   /**
    * 进入关卡时赋给 mapBlockY 的初始值
    */
   public static int startBlockY = 1;
   
   private static int spareCount = 0;
   
   /**
    * 当前关卡使用的图块编号列表
    */
   static int[] levelIds = null;
   
   /**
    * 水平滚动偏移量
    */
   public static int scrollX;
   
   /**
    * 垂直滚动偏移量
    */
   public static int scrollY;
   
   /**
    * 地图块水平坐标
    */
   public static int mapBlockX;
   
   /**
    * 地图块垂直坐标
    */
   public static int mapBlockY;
   
   /**
    * 每次绘制时设置的默认字体
    */
   private static Font smallFont = Font.getFont(0, 0, 8);
   
   // ==================== 资源管理和关卡数据 ====================
   
   /**
    * 关卡准备就绪标志
    * - 表示当前关卡是否已初始化完成
    */
   static boolean levelReady = false;
   
   /**
    * 星星图像
    * - 拾取道具后显示的效果
    */
   private Image starImage = null;
   
   /**
    * 数字图像
    * - 用于显示分数和数字信息
    */
   private Image numberImage = null;
   
   /**
    * HUD 图标图像
    */
   private Image faceImage = null;
   
   /**
    * 道具图像
    * - 用于显示各种道具
    */
   private Image toolsImage = null;
   
   /**
    * 菜单文字图像
    */
   Image wordsImage = null;
   
   /**
    * 菜单背景图像
    */
   Image sheelImage = null;
   
   /**
    * 菜单图像数组
    */
   Image[] menuImages = new Image[4];
   
   /**
    * 玩家图像
    */
   private Image roundImage = null;
   
   /**
    * 三类敌人的图像
    */
   private Image[] armImages = new Image[3];
   
   /**
    * 玩家控制的Actor
    * - 游戏中的主角
    */
   public Actor player = null;
   
   /**
    * 类型2敌人数组（仅第1关）
    */
   private Actor[] type2Actors = new Actor[5];
   
   /**
    * 类型0敌人数组
    */
   private Actor[] type0Actors = new Actor[4];
   
   /**
    * 类型1敌人数组
    */
   private Actor[] type1Actors = new Actor[4];
   
   // ==================== 敌人和道具管理 ====================
   
   /**
    * 第一类道具数组
    */
   private Enemy[] sideItems = new Enemy[2];
   
   /**
    * 第二类道具数组
    */
   private Enemy[] fixedItems = new Enemy[6];
   
   /**
    * 第一类道具X坐标数组
    */
   private int[] sideItemX = null;
   
   /**
    * 第一类道具Y坐标数组
    */
   private int[] sideItemY = null;
   
   /**
    * 第一类道具类型数组
    */
   private int[] sideItemTypes = null;
   
   /**
    * 第二类道具X坐标数组
    */
   private int[] fixedItemX = null;
   
   /**
    * 第二类道具Y坐标数组
    */
   private int[] fixedItemY = null;
   
   /**
    * 类型2敌人X坐标数组
    */
   private int[] type2X = null;
   
   /**
    * 类型2敌人Y坐标数组
    */
   private int[] type2Y = null;
   
   /**
    * 类型0敌人X坐标数组
    */
   private int[] type0X = null;
   
   /**
    * 类型0敌人Y坐标数组
    */
   private int[] type0Y = null;
   
   /**
    * 类型1敌人X坐标数组
    */
   private int[] type1X;
   
   /**
    * 类型1敌人Y坐标数组
    */
   private int[] type1Y;
   
   /**
    * 各类型 Creature 的构造参数（按类型 0、1、2 索引）
    */
   private int[] unitSpeed = new int[] { 4, 4, 0 };
   
   /**
    * Third Creature constructor argument for each enemy type; like unitSpeed, index 0, 1 or 2
    * matches the type number passed first to Creature in setupLevel.
    */
   private int[] unitRange = new int[] { 0, 0, 9 };
   
   /**
    * Fourth Creature constructor argument for each enemy type, indexed by type as in unitSpeed.
    */
   private int[] unitDelay = new int[] { 3, 3, 4 };
   
   /**
    * Fifth Creature constructor argument for each enemy type, indexed by type as in unitSpeed.
    */
   private int[] unitLimit = new int[] { 80, 50, 0 };
   
   /**
    * 当前关卡
    */
   static int currentLevel = 0;
   
   /**
    * 进入下一关时保留的玩家数值
    */
   private int savedHearts = 4;
   
   /**
    * Copied from the player when the level end is reached in state 6 and written back after
    * loadLevel in state 9; the main menu screen (state 4) resets it to 2 and savedHearts to 4 on
    * every paint.
    */
   private int savedLives = 2;
   
   /**
    * 主菜单当前选项
    */
   int mainMenuCursor = 0;
   
   // ==================== 菜单和文本相关 ====================
   
   /**
    * 游戏内菜单当前选项
    */
   int menuCursor = 0;
   
   /**
    * 文本滚动位置
    * - 简介页面的首行索引
    */
   int textScroll = 0;
   
   /**
    * 游戏简介数组
    */
   private static String[] introLines = new String[]{
      "",
    "游戏简介：",
    "",
    " 充满异域风格的游",
    " 戏场景，精心设计",
    " 的双重游戏关卡。",
    " 个性的栏杆飞跃令",
    " 飞樯走壁如此轻松",
    " 写意，熟悉的“踩",
    " ”式杀怪让您在紧",
    " 张刺激中平添无数",
    " 的乐趣。智勇双全",
    " 的您是否可以在突",
    " 出重围拯救王国。",
    "",
    "操作说明：",
    "",
    " 左|右:  方向键左|右",
    " 或者是数字键4|6",
    " 攻击|跳: 方向键上或",
    " 者是数字键2",
    " 游戏中左软键弹出",
    " 菜单,右软键暂停",
    "",
    "游戏关于",
    "",
    "开发商：",
    "示例游戏",
    "工作室",
    "客服邮箱：",
    "support@game.example",
    "客服电话:",
    "000-00000000"
    };
   
   /**
    * 关于公司信息数组
    */
   private static String[] aboutLines = new String[]{
      "",
    "公司名称：",
      "示例游戏工作室",
      "电话:",
      "000-00000000",
      " ",
      " "
      };
   
   /**
    * 状态开始时间
    */
   private long stateStartTime = 0;
   
   /**
    * 对话框字体
    */
   private Font menuFont = Font.getFont(0, 0, 8);
   
   /**
    * 关卡背景图像
    */
   private Image levelImage;
   
   /**
    * Logo图像
    * - 各种对话框使用的Logo图像
    */
   private Image logoImage;
   
   /**
    * 动画阶段
    * - 用于控制片头动画的不同阶段
    */
   private int animPhase;
   
   /**
    * 阶段开始时间
    * - 记录当前动画阶段的开始时间
    */
   private long phaseStartTime;
   
   /**
    * 动画帧数组
    * - 片头动画使用的图像帧数组
    */
   private Image[] frames;
   
   /**
    * 各动画阶段结束后的等待时间
    */
   private long[] frameDelays = new long[]{50000L, 50000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L, 1000L};
   
   /**
    * 动画步骤
    * - 当前播放的动画步骤索引
    */
   private int animStep;
   
   /**
    * 动画偏移量
    * - 用于调整动画播放位置
    */
   private int animOffset;
   
   /**
    * 保持计数器
    * - 用于控制某些动画效果的持续时间
    */
   private int holdTicks;
   
   /**
    * 火花索引
    * - 当前显示的火花特效索引
    */
   private int sparkIndex;
   
   /**
    * 组合效果数组A
    */
   private int[] sparkTypeA;
   
   /**
    * 组合效果数组B
    */
   private int[] sparkTypeB;
   
   /**
    * 组合效果数组C
    */
   private int[] sparkTypeC;
   
   /**
    * 动画帧顺序数组A
    */
   private int[] frameOrderA;
   
   /**
    * 动画帧顺序数组B
    */
   private int[] frameOrderB;
   
   /**
    * Frame index sequence for intro phase 5, which plays the 11-image m set, so no entry may
    * exceed 10.
    */
   private int[] frameOrderC;
   /**
    * Frame index sequence for intro phase 7 over the 7-image z set; the six leading zeros hold
    * frame 0 while that phase jitters it.
    */
   private int[] frameOrderD;
   /**
    * Frame index sequence for intro phase 8, which plays the 10-image x set backwards from 9 down
    * to 0.
    */
   private int[] frameOrderE;
   
   /**
    * 玩家在关卡中的出生坐标
    */
   private int playerX = 0;
   private int playerY = 0;
   
   /**
    * 加载计数器
    * - 用于控制加载动画和页面切换
    */
   private int loadTicks = 0;
   
   /**
    * 加载提示文本
    * - 在加载过程中显示的提示信息
    */
   private String loadingText = "载入中 ";
   
   /**
    * 提示显示标志
    * - 控制是否显示拾取效果
    */
   private boolean hintActive = false;
   
   /**
    * 提示显示计数器
    * - 拾取效果的动画帧
    */
   private int hintFrame = 0;
   
   /**
    * Constructor
    */
   public GameCanvas2() {
      // Every clip and fill in this class assumes a 240 by 320 drawing area, so the canvas takes
      // the whole screen.
      setFullScreenMode(true);
      
      // sparkIndex picks one column across the three spark arrays; intro phase 1 cycles it through
      // all five entries.
      this.sparkIndex = 0;
      // Each entry is a drawArrow direction code from 0 to 3, which selects which piece of the
      // spark image is shown.
      this.sparkTypeA = new int[]{0, 2, 1, 3, 1};
      this.sparkTypeC = new int[]{3, 0, 1, 2, 1};
      this.sparkTypeB = new int[]{2, 1, 0, 3, 1};
      // Used by intro phase 3 over the 13-image w set; a repeated entry holds the same frame for
      // several paints, and the last value 12 is the highest valid index.
      this.frameOrderA = new int[]{0, 1, 2, 3, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 7, 8, 9, 10, 11, 12, 12};
      // Shared by intro phases 4 and 6, each of which plays a 3-image set, so entries stay within
      // 0 to 2.
      this.frameOrderB = new int[]{0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0};
      this.frameOrderC = new int[]{0, 1, 2, 3, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 7, 8, 9, 10, 10};
      this.frameOrderD = new int[]{0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 6};
      this.frameOrderE = new int[]{9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 0};
      
      // Initialize load counter
      this.loadTicks = 0;
      // State 9 rebuilds this text one dot at a time, starting from this value.
      this.loadingText = "载入中 ";
      
      // Initialize hint
      this.hintActive = false;
      // hintActive and hintFrame drive the star effect drawn next to the player after updateItems
      // reports a pickup.
      this.hintFrame = 0;
   }
   
   /**
    * Sets the game controller
    */
   public final void setController(RenderLoop controller) {
      // keyPressed and keyReleased dereference this controller, so it must be set before the
      // canvas receives any key event.
      this.controller = controller;
   }
   
   /**
    * Releases game images to free memory
    */
   public final void releaseImages() {
      // Drops every level image and actor so they can be garbage collected. MapData.tileImages is
      // static and must be cleared here as well.
      roundImage = null;
      armImages = null;
      faceImage = null;
      numberImage = null;
      toolsImage = null;
      starImage = null;
      MapData.tileImages = null;
      
      // With player null, the next setupLevel builds a fresh Actor; state 9 therefore restores
      // hearts and lives only after loadLevel has run.
      player = null;
      type0Actors = null;
      type1Actors = null;
      type2Actors = null;

      // After the release, only the menu background is loaded again; loadImage returns null if the
      // resource cannot be read.
      sheelImage = loadImage("sheel");

      // Clearing the flag makes the next setupLevel call repopulate the level rather than return
      // at once.
      levelReady = false;
   }
   
   /**
    * Loads the images and entities of the current level
    */
   private void loadLevel() {
      // The menu background is dropped before the level images are loaded, so both sets are not
      // held in memory together.
      sheelImage = null;
      Image levelSheet;
      // All level image loads share one try. If one fails, the trace is printed, the images after
      // it stay unloaded, and the method still goes on to build MapData and set up the level.
      try {
         roundImage = Image.createImage("/images/r1.png");
         // releaseImages sets armImages to null, so the array has to be rebuilt before it is
         // filled.
         if (armImages == null)
            armImages = new Image[3];
         // Loads arm0, arm1 and arm2. Their indexes match the enemy types handled by updateType0,
         // updateType1 and updateType2.
         for (int i = 0; i < armImages.length; i++)
            armImages[i] = Image.createImage("/images/arm" + i + ".png");
         faceImage = Image.createImage("/images/face.png");
         numberImage = Image.createImage("/images/num.png");
         toolsImage = Image.createImage("/images/tools.png");


         // bg<level> is the tile sheet that is cut up below. The plain <level> image is the
         // backdrop that state 6 draws behind the map.
         levelSheet = Image.createImage("/images/bg" + currentLevel + ".png");
         levelImage =Image.createImage("/images/"+ currentLevel + ".png");
         starImage = Image.createImage("/images/star.png");

         // Cut the level sheet into 24x24 tiles
         MapData.tileImages = null;
         // Sets the tile count and sheet width for each level: 36 tiles 6 per row is 6 rows, 42
         // tiles 6 per row is 7 rows, and 42 tiles 7 per row is 6 rows. currentLevel must be 1, 2
         // or 3 here; otherwise tileImages stays null and the slicing loop fails inside the try.
         if (currentLevel == 1) {
            MapData.tileImages = new Image[36];
            MapData.tilesPerRow = 6;
         }else if (currentLevel == 2) {
            MapData.tileImages = new Image[42];
            MapData.tilesPerRow = 6;
         } else if (currentLevel ==3){
            MapData.tileImages = new Image[42];
            MapData.tilesPerRow = 7;
         }
         for (int i = 0; i < MapData.tileImages.length; i++) {
            // Slices the level sheet into 24x24 tiles row by row, tilesPerRow tiles per row.
            // Example with tilesPerRow 6: tile 13 is cut from x = 13 % 6 * 24 = 24, y = 13 / 6 * 24
            // = 48.
            MapData.tileImages[i] = Image.createImage(levelSheet, i
                % MapData.tilesPerRow * 24, i / MapData.tilesPerRow * 24, 24,
                24, 0);
         }

         // Logged only when every image above loaded, because an exception skips straight to the
         // catch.
         System.out.println("======== init images ==========");
      } catch (Exception e) {
         e.printStackTrace();
      }
      // The map for the current level is created only after the static tile images and tilesPerRow
      // have been filled for that level.
      mapData = new MapData(currentLevel);
      
      // Runs only while levelReady is false, which releaseImages guarantees before a level change.
      setupLevel();

      
      // Replaces the static levelIds with the tile-number list for the current level. A level
      // number outside 1 to 3 keeps whatever list was there before.
      if(currentLevel==1){
	      levelIds = new int[] { 31, 32, 33, 34, 35, 7, 8, 9, 10, 11, 12 };
      }else if (currentLevel== 2)
      {
    	  levelIds = new int[] {16, 17, 18, 31, 32, 33, 34};
      }else if (currentLevel==3){
    	  levelIds = new int[] {7, 13, 14, 34, 41};
      }
   }
   
   /**
    * Sets up the player, enemies and items of the current level
    */
   private void setupLevel() {
      // Returns at once when the level is already set up. Calling it again during play has no
      // effect until releaseImages clears levelReady.
      if (!levelReady) {
         if (currentLevel == 1) {
            // Spawn points are tile coordinates times 24 pixels; level 1 starts at column 2, row
            // 8, which is pixel (48, 192).
            playerX = 2 * 24;
            playerY = 8 * 24;
         } else if (currentLevel == 2) {
            playerX = 2 * 24;
            playerY = 6 * 24;
         } else if(currentLevel == 3){
            playerX = 2 * 24;
            playerY = 8 * 24; 
         }
         
         // Initialize player
         if (player == null) {
            // The first setup creates the player Actor around a Walker at the spawn point; a
            // surviving player is only moved.
            player = new Actor(new Walker(playerX, playerY));
         } else {
            player.setPosition(playerX, playerY);

         }
         
         // Initialize enemies
         type0Actors = null;
         // All enemy arrays are cleared first, so a type that a level does not define stays null.
         // Type 2 exists only on level 1.
         type1Actors = null;
         type2Actors = null;
         type2X = null;
         type2Y =null;
         type0X=null;
         type0Y=null;
         type1X=null;
         type1Y=null;

         // Set enemy positions based on level
         if (currentLevel == 1) {
             // Type 2 positions are raw pixel values, not tile multiples, and all five share the
             // same y.
             type2X = new int[] { 556, 604, 652, 1804, 1852 };
             type2Y = new int[] { 176, 176, 176, 176, 176 };
            // Types 0 and 1 use tile column and row times 24, the same scheme as the spawn point.
            type0X = new int[] { 12 * 24, 38 * 24, 49 * 24,  63 * 24 };
            type0Y = new int[] { 8 * 24, 8 * 24, 8 * 24, 8 * 24 };
            type1X = new int[] {  19 * 24, 50 * 24,   65 * 24,  72 * 24 };
            type1Y= new int[] { 8 * 24, 8 * 24, 8 * 24, 8 *24 };
           
           
         } else if (currentLevel == 2) {
            type0X = new int[] { 27 * 24, 42 * 24, 58 * 24 , 64 * 24 };
            type0Y= new int[] { 6 * 24, 6 * 24, 7 * 24, 7 * 24 };
            type1X = new int[] { 28 * 24, 58 * 24, 65 * 24,  76 * 24 };
            type1Y = new int[] { 6 * 24, 7 * 24, 7 * 24, 6 * 24 };
         }else if (currentLevel == 3){
            type0X = new int[] { 16 * 24, 37 * 24, 55 * 24 , 75 * 24 };
            type0Y= new int[] { 8 * 24, 8 * 24, 8 * 24, 8 * 24 };
            type1X = new int[] { 17 * 24, 38 * 24, 56 * 24,  76 * 24 };
            type1Y = new int[] { 8 * 24,  8 * 24, 8 * 24,  8 * 24 };
         }
         
         // type0X and type1X are only set for levels 1 to 3, so the actor arrays take their sizes
         // from the current level's table.
         type0Actors = new Actor[type0X.length];
         type1Actors = new Actor[type1X.length];
        
         // Type 2 actors are built only on level 1. paint calls updateType2 only on that level,
         // because type2Actors is null everywhere else.
         if (currentLevel == 1) 
         {
            type2Actors=new Actor[type2X.length];
            for (int i = 0; i < type2Actors.length; i++) {
               // Each actor gets its own Creature built from the type-2 column of the unit tables.
               type2Actors[i] = new Actor(new Creature(2,
                        unitSpeed[2], unitRange[2], unitDelay[2],
                        unitLimit[2]));
            }
         }
         for (int i = 0; i < type0Actors.length; i++) {
            type0Actors[i] = new Actor(new Creature(0,
                     unitSpeed[0], unitRange[0], unitDelay[0],
                     unitLimit[0]));
         }
         for (int i = 0; i < type1Actors.length; i++) {
            type1Actors[i] = new Actor(new Creature(1,
                     unitSpeed[1], unitRange[1], unitDelay[1],
                     unitLimit[1]));
         }
         // Initialize items
         fixedItems=null;
         // Item tables are cleared for the same reason as the enemy tables, so no entry from the
         // previous level survives.
         sideItems = null;
         sideItemX = null;
         sideItemY = null;
         sideItemTypes=null;
         fixedItemX=null;
         fixedItemY=null;

         if (currentLevel == 1) {
            // Level 1 items
            sideItemX = new int[]{8 * 24, 64 * 24};  
            sideItemY = new int[]{8 * 24, 8 * 24 };
            // Side item kinds: in updateItems, kind 4 adds one heart up to a maximum of 4, and
            // kind 3 refills hearts to 4.
            sideItemTypes = new int[]{4, 3}; 
              // fixedItemX and fixedItemY are parallel arrays read at the same index. The item
              // array is sized from the X table, so the Y table must be at least as long; both
              // hold 24 entries on level 1.
              fixedItemX = new int[]{8 * 24, 9 *24, 10*24, 11 *24, 17 * 24,18*24,19*24, 30*24,31*24, 36*24, 37*24,38*24, 39*24, 47*24,48*24, 49*24, 57*24, 59*24, 64*24, 65*24,68*24, 69*24, 70*24, 71*24};
              fixedItemY = new int[]{3*24, 3*24, 3*24, 3*24, 2*24,3*24,4*24, 2*24,2*24,2*24,3*24, 3*24, 2*24, 2*24, 3*24, 4*24,3*24, 3*24, 3*24, 2*24, 0, 1*24,2*24, 3*24};
         } else if (currentLevel == 2) {
            // Level 2 items
            sideItemX = new int[]{32 * 24, 60 * 24};
            // Level 2 has two side items like the other levels, and 24 fixed items in each
            // parallel table.
            sideItemY = new int[]{6 * 24, 4*24};
            
            sideItemTypes =new int[]{4, 3};
             fixedItemX = new int[]{7 * 24, 8 *24, 9*24, 16*24, 18*24, 18*24, 18*24, 18*24, 31*24, 32*24,33*24,34*24, 41*24, 42*24, 43*24, 44*24, 47*24, 48*24, 49*24, 59*24, 59*24, 59*24, 70*24, 71*24};
             fixedItemY = new int[]{5*24, 4*24, 4*24,  5*24, 1*24,2*24,3*24, 4*24,2*24,1*24, 1*24,2*24, 4*24,5*24,5*24, 4*24, 4*24, 3*24, 4*24, 0, 1*24, 2*24, 5*24, 4*24};
         }else if (currentLevel == 3){
            sideItemX = new int[]{40 * 24, 74 * 24};
            // Level 3 has 37 fixed-item positions in each of the X and Y tables.
            sideItemY = new int[]{8 * 24, 8*24};
            
            sideItemTypes =new int[]{4, 3};
             fixedItemX = new int[]{3*24, 4 *24, 5*24, 10*24, 11*24, 14*24, 15*24,16*24,17*24,26*24, 27*24,28*24,29*24, 32*24,33*24,34*24, 38*24, 39*24, 40*24, 41*24, 42*24, 49*24, 50*24, 51*24, 52*24, 53*24,54*24, 55*24, 56*24, 57*24, 58*24, 59*24, 68*24, 69*24, 73*24, 74*24, 75*24};
             fixedItemY = new int[]{7*24, 7*24, 6*24, 4*24,5*24, 4*24, 4*24,5*24,5*24, 4*24, 4*24, 5*24,6*24, 5*24, 4*24, 4*24, 5*24, 4*24, 4*24, 5*24,6*24, 6*24, 5*24, 4*24, 4*24, 5*24, 6*24, 5*24, 4*24, 4*24, 4*24, 5*24, 4*24, 4*24, 4*24, 5*24, 4*24};
         }
         // Sizes come from the X tables only, so each Y table and sideItemTypes must match their X
         // table in length.
         fixedItems = new Enemy[fixedItemX.length];
         sideItems = new Enemy[sideItemX.length];
         
         for (int i = 0; i < fixedItems.length; i++) {
            // Fixed items are built with third argument 5 and kind 0. updateItems passes the same
            // 5 to setPosition when it reactivates one.
            fixedItems[i] = new Enemy(fixedItemX[i],
               fixedItemY[i], 5,0);
         }
         for (int i = 0; i < sideItems.length; i++) {
            // Side items use third argument 0 and take their kind from sideItemTypes.
            sideItems[i] = new Enemy(sideItemX[i],
               sideItemY[i], 0,sideItemTypes[i]);
         }
         // The view returns to the left edge of the map, with the vertical block taken from the
         // static startBlockY.
         mapBlockX = 0;
         mapBlockY = startBlockY;
         scrollX = 0;
         scrollY = 0;

         // Set last, so a later call does not rebuild the level until releaseImages clears it.
         levelReady = true;
      }
   }

   /**
    * Key handling lives in the controller; this canvas only forwards the raw key codes.
    */
   public final void keyReleased(int keyCode) {
      controller.handleKeyRelease(keyCode);
   }
   
   protected final void keyPressed(int keyCode) {
      controller.handleKeyPress(keyCode);
   }
   
   /**
    *
    * Handles the rendering of the canvas based on the current game state
    *
    * @param graphics The Graphics object used for drawing
    */
   protected final void paint(Graphics graphics) {
      // 清屏为黑色
      fillScreen(graphics, 0);
      // Reset on every paint, because the dialog screens switch to menuFont and drawTextList
      // switches to a proportional font.
      graphics.setFont(smallFont);
      // The screen is chosen by the static RenderLoop.state. Several cases change that state
      // themselves, and the change takes effect on the next paint.
      switch (RenderLoop.state) {
         /**
          * 0 ：载入菜单资源
          */
         case 0:
            // The first paint in this state only records the time and shows the black screen. The
            // blocking image loads run on a later paint, once at least 1 ms has passed.
            if (stateStartTime == 0) {
               // 初始化开始时间
               stateStartTime = System.currentTimeMillis();
               break;
            }
            if (System.currentTimeMillis() - stateStartTime > 0) {
               // The static GameScene image array is cleared before the menu images are loaded.
               GameScene.images = null;
               // The state switches to the main menu before the loads, but the menu is first drawn
               // on the following paint, by which time the loads have finished.
               RenderLoop.state = 4;

               for (int i = 0; i < menuImages.length; i++) {
                  menuImages[i] = loadImage("menu" + i);
               }

               // 加载Logo图像
               try {
                  // The logo is used only by the dialog screens 32 to 34; if it is missing the
                  // failure is ignored and logoImage stays as it was.
                  logoImage = Image.createImage("/xjoy.png");
               } catch (Exception ex) {
                  // 忽略加载错误
               }

               // 加载其他共用的图像资源
               wordsImage = loadImage("words");
               sheelImage = loadImage("sheel");

               // 重置计时
               phaseStartTime = System.currentTimeMillis();
               // Clearing the start time lets the next entry into state 0 or 1 run its two-paint
               // sequence again.
               stateStartTime = 0;
            }
            break;
         /**
          * 1 ：重新载入菜单资源
          */
         case 1:
            if (stateStartTime == 0) {
               stateStartTime = System.currentTimeMillis();
               break;
            }
            if (System.currentTimeMillis() - stateStartTime > 0) {
               // Unlike state 0, this reload puts menu2 into wordsImage, so the menu rows come
               // from that image.
               wordsImage = loadImage("menu2");
               sheelImage = loadImage("sheel");
               RenderLoop.state = 4;
               stateStartTime = 0;
            }
            break;
   
         /**
          * 3: 不绘制
          */
        case 3:
        	break;
        /**
         * 4：主菜单
         */
        case 4: {
            // White fill followed by the full-screen menu background; the highlighted row is read
            // from wordsImage at row mainMenuCursor.
            fillScreen(graphics, 0xffffff);
            
             // Draw menu background
            graphics.drawImage(sheelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // mainMenuCursor picks the 15 px row of wordsImage.
            drawMenuItem(graphics, mainMenuCursor, 79, 300);
            
            // Reset game state
            savedHearts=4;
            savedLives=2;
            // Nothing follows the switch, so returning here ends this paint just as a break would.
            return;
        }
         /**
          * 6:游戏中状态
          */
         case 6: {
        	 // The backdrop is drawn five times, 24 px apart, from the top of the screen. A second
        	 // copy sits 240 px to the right, and both move with scrollX; for example, with
        	 // scrollX at -100 the copies start at x -100 and 140.
        	 for (int i = 0; i <5; i++) {
        		graphics.drawImage(levelImage, 0+ scrollX ,0 + i * 24,Graphics.TOP | Graphics.LEFT);
        		graphics.drawImage(levelImage, 0 + scrollX + 240,0 + i * 24,Graphics.TOP | Graphics.LEFT);
        	 }
        	 
        	 // From here on, y 0 is screen row 105, so map and entity coordinates sit under the
        	 // top band. The HUD is drawn between the two translations, in plain screen
        	 // coordinates.
        	 graphics.translate(0, 105);
        	 System.out.println("-------------------mapBlockX:"+mapBlockX);
        	 mapData.draw(graphics, mapBlockX , mapBlockY, scrollX, scrollY);
        	 graphics.translate(0, -105);
        	 drawHud(graphics);
        	 graphics.translate(0, 105);
        	 

            // Enemies and items are updated and drawn before the player, so the player is painted
            // on top. Each of these calls may replace the player's state through player.setState.
            updateType0(graphics);
            if (currentLevel == 1) {
               updateType2(graphics);
            }
        	 updateType1(graphics);
             // 更新道具状态
              updateItems(graphics);
              
             // 绘制玩家
               switch (player.body.state) {
               // The player's body.state code selects its drawing routine; a code not listed here
               // draws nothing this paint.
               case 1:
                  player.drawStanding(graphics, roundImage);
                  break;
               case 2:
                  player.drawWalking(graphics, roundImage);
                  break;
               case 3:
                  player.drawJumping(graphics, roundImage);
                  break;
               case 4:
                  player.drawFalling(graphics, roundImage);
                  break;
               case 5:
                  player.drawHurt(0, 0, 0, 0, 0, 0, true, false, graphics, roundImage);
                  break;
               case 6:
                  player.drawDying(graphics, roundImage);
                  // With lives below zero, the game ends: state 8, currentLevel back to 0 and the
                  // level released. The return skips the rest of this frame.
                  if (player.body.lives < 0) {
                     RenderLoop.state = 8;
                     currentLevel = 0;
                     this.releaseImages();
                     return;
                  }
                  // While lives remain, the defeat message is drawn at screen y 40 plus the 105 px
                  // translation, centred on x 120.
                  graphics.setColor(255, 255, 255);
                  graphics.drawString("游戏失败", 120 - Font.getDefaultFont().stringWidth("游戏失败") / 2, 40,
                     Graphics.LEFT | Graphics.TOP);
                  // setupLevel returns at once while levelReady is true.
                  setupLevel();
                  break;
               case 7:
                  player.drawSwing(graphics, roundImage);
                  break;
               case 8:
                  player.drawRailJump(graphics, roundImage);
                  break;
            }
                 
            // Star effect after a pickup. Facing 1 draws the mirrored strips at the player's x;
            // any other facing draws unmirrored strips 32 px further right. Each frame uses a
            // different strip and offset.
            if (hintActive) {
               if (player.body.facing == 1) {
                  Image image = starImage;
                  int j = player.body.posX;
                  int k = player.body.posY;

                  // Draw star animation mirrored
                  switch (hintFrame) {
                  case 0:
                     drawRegionClipped(graphics, j - 2, k + 5, image, 0, 0, 9, 40);
                     break;
                  case 1:
                     drawRegionClipped(graphics, j - 14, k + 16, image, 9, 0, 17, 40);
                     break;
                  case 2:
                     drawRegionClipped(graphics, j - 2, k + 8, image, 26, 0, 20, 40);
                     break;
                  case 3:
                     drawRegionClipped(graphics, j - 17, k + 23, image, 46, 0, 13, 40);
                     break;
                  }
               } else {
                  Image image = starImage;
                  int j = player.body.posX + 32;
                  int k = player.body.posY;
                  
                  // Draw star animation unmirrored
                  switch (hintFrame) {
                  case 0:
                     drawClippedImage(graphics, j - 2, k + 5, image, 0, 0, 9, 45);
                     break;
                  case 1:
                     drawClippedImage(graphics, j - 14, k + 16, image, 9, 0, 17, 45);
                     break;
                  case 2:
                     drawClippedImage(graphics, j - 2, k + 8, image, 26, 0, 20, 45);
                     break;
                  case 3:
                     drawClippedImage(graphics, j - 17, k + 23, image, 46, 0, 13, 45);
                     break;
                  }
               }
               
               // hintFrame runs 0 to 4. Frames 0 to 3 draw a strip and frame 4 draws nothing, so
               // the effect lasts five paints before hintActive turns off.
               hintFrame++;
               if (hintFrame > 4) {
                  hintFrame = 0;
                  hintActive = false;
               }
            }

            // 到达关卡终点
            if (player.body.velX > 31 * 60)
 {
               // velX is compared against world x positions throughout this class. Once it passes
               // 31 * 60 = 1860, the level is over and state 9 takes over on the next paint.
               RenderLoop.state = 9;
               // Lives and hearts are kept across the level change and written back after
               // loadLevel in state 9.
               savedLives = player.body.lives;
               savedHearts = player.body.hearts;

            }
            // Undoes the 105 px shift, so later drawing in this frame uses screen coordinates
            // again.
            graphics.translate(0, -105);
            break;
         }
         /**
          * 7 ：游戏暂停状态
          */
         case 7: {
            // Pause box: a 94 by 74 orange frame around an 80 by 60 dark panel centred on (120,
            // 160), with the text bottom-aligned at y 168.
            graphics.setColor(210, 120, 20);
            graphics.fillRect(73, 123, 94, 74);
            graphics.setColor(50, 50,50);
            graphics.fillRect(80, 130, 80, 60);
            
            graphics.setColor(210, 120, 20);
            graphics.drawString("暂停", 120, 168,
               Graphics.BOTTOM | Graphics.HCENTER);
            break;
         }
         
         /**
          * 8 ：游戏结束状态
          */
         case 8: {
            // Same box as the pause screen, with the game-over text.
            graphics.setColor(210, 120, 20);
            graphics.fillRect(73, 123, 94, 74);
            graphics.setColor(50, 50,50);
            graphics.fillRect(80, 130, 80, 60);
            graphics.setColor(210, 120, 20);
            graphics.drawString("游戏结束", 120, 168,
               Graphics.BOTTOM | Graphics.HCENTER);
            break;
         }
         
         /**
          * 9 ：关卡切换状态
          */
         case 9: {
            // loadTicks counts paints spent in this state. Only the first paint releases the
            // level, so the later paints do not repeat the release.
            loadTicks++;
            if (loadTicks == 1) this.releaseImages();
            
            // After level 3, the clear message stays for seven paints. Then loadTicks and
            // currentLevel reset and the main menu returns, without loading another level.
            if (currentLevel == 3) {
		        graphics.setColor(210, 120, 20);
		        graphics.fillRect(73, 123, 94, 74);
		        graphics.setColor(50, 50, 50);
		        graphics.fillRect(80, 130, 80, 60);
		        
		        graphics.setColor(210, 120, 20);
		        graphics.drawString("通关", 120, 168,
		           Graphics.BOTTOM | Graphics.HCENTER);
		  
            	if (loadTicks == 7) {
            		loadTicks = 0;
            		currentLevel = 0;
            		RenderLoop.state = 4;
            	}
            	break;
            }
            Font font = Font.getFont(Font.FACE_PROPORTIONAL, 0, Font.SIZE_SMALL);
            
            // The dots cycle with the paint count. A tick with remainder 1 resets the text to one
            // dot, and the next two ticks each add a dot, giving 1, 2, 3 dots and then back to 1.
            if (loadTicks % 3 == 1)
               loadingText = "载入中 .";
            if (loadTicks % 3 == 2)
               loadingText = loadingText + ".";
            if (loadTicks % 3 == 0)
               loadingText = loadingText + ".";
            
            graphics.setColor(0xffffff);
            // x is centred on the three-dot width, so the text does not shift as dots are added; y
            // puts it one line above 154.
            graphics.drawString(loadingText,
               120 - font.stringWidth("载入中 ...") / 2, 154 - font.getHeight(),
               Graphics.LEFT | Graphics.TOP);
            
            // On the sixteenth paint the next level is chosen: increment, wrap above 3 back to 1,
            // then remap 1 to 2, 2 to 3 and 3 to 1. Traced, a currentLevel of 0 gives 2, 1 gives
            // 3, and 2 gives 1.
            if (loadTicks == 16) {
            	currentLevel++;
                if(currentLevel>3){
                	currentLevel=1;
               }
               if (currentLevel == 1) {
            	   currentLevel=2; 
               } else if (currentLevel == 2) {
            	   currentLevel=3;
               } else if (currentLevel == 3){
            	   currentLevel=1;
               }
               // The state changes to play before loadLevel runs. Hearts and lives are written
               // back after it, because releaseImages dropped the old player and setupLevel
               // created a new one.
               loadTicks = 0;
               RenderLoop.state = 6;
               loadLevel();
               player.body.hearts = savedHearts;
               player.body.lives = savedLives;

           } 
            break;
         }
         
         /**
          * 11 ：游戏菜单状态
          */
         case 11: {
            // In-game menu: a white-edged brown panel, with one 15 px row from wordsImage chosen
            // by mapping the cursor.
            fillScreen(graphics,0);
            graphics.setColor(0xffffff);
            graphics.fillRect(73, 131, 94, 59);
            graphics.setColor(176, 88, 64);
            graphics.fillRect(74, 132, 92, 57);
            

            // Cursor to image row: 0 becomes 4, 1 becomes 5, 2 becomes 1, and 3 becomes 2.
            int index = menuCursor == 0 || menuCursor == 1 ? menuCursor + 4 : menuCursor - 1;
            drawMenuItem(graphics, index, 79, 153);
            break;
         }
         
         /**
          * 20 ：游戏简介状态
          */
         case 20: {
            // textScroll is the first visible line; drawTextList resets it to 0 once it passes the
            // end of the list.
            drawTextList(graphics, introLines, textScroll);
            break;
         }
         
         // The about screen always starts from its first line and does not scroll.
         case 27: {
            drawTextList(graphics, aboutLines, 0);
            
            break;
         }
         
         /**
          * 30 ：片头动画播放状态
          */
         case 30:
            // Intro phases 0 to 8 run in order. Each phase ends by moving animPhase on and
            // resetting its counters, and phases 2 to 7 load the frame set for the next phase.
            switch (animPhase) {
               case 0:
                  // Phase 0 draws at y = -57 + animStep - animOffset. animStep grows 2 px per
                  // paint until 114, which puts the image at y 57. After ten more paints,
                  // animOffset lifts it 1 px per paint for 40 paints.
                  graphics.drawImage(frames[0], 0, -57 + animStep
                     - animOffset, Graphics.TOP | Graphics.LEFT);

                  if (animStep < 114) {
                     animStep = animStep + 2;
                  } else {
                     holdTicks++;
                     if (holdTicks > 10) {
                        if (animOffset < 40) {
                           animOffset++;
                        } else {
                           // Counters are cleared, but holdTicks is left as it is; phase 1 uses
                           // that value as the starting x offset of its sliding image.
                           animStep = animOffset = 0;

                           phaseStartTime = System.currentTimeMillis();
                           animPhase++;
                        }
                     }
                  }
                  break;

               case 1:
                  // 动画阶段1
                  graphics.drawImage(frames[1], 0, 56, Graphics.TOP
                     | Graphics.LEFT);
                  // frames[5] slides in from the right edge at x = 240 - holdTicks, while
                  // frames[1] stays fixed at y 56.
                  graphics.drawImage(frames[5], 240 - holdTicks,
                     56, Graphics.TOP | Graphics.LEFT);

                  // Once holdTicks passes 200, eight spark pieces fly out. animStep grows 10 px
                  // per paint, and sparkIndex cycles 0 to 4 to pick each piece's direction code
                  // from the three spark arrays.
                  if (holdTicks > 200) {
                     animStep += 10;
                     if (sparkIndex < sparkTypeA.length - 1) {
                        sparkIndex++;
                     } else {
                        sparkIndex = 0;
                     }

                     drawArrow(graphics,
                        sparkTypeA[sparkIndex], frames[6],
                        140 - animStep, 110 - animStep * 2);
                     drawArrow(graphics, sparkTypeB[sparkIndex],
                        frames[6], 120, 115 - animStep);
                     drawArrow(graphics, sparkTypeC[sparkIndex],
                        frames[6], 130 + animStep * 2, 125
                           - animStep * 2);
                     drawArrow(graphics, sparkTypeA[sparkIndex],
                        frames[6], 140 - animStep * 2, 122
                           - animStep);
                     drawArrow(graphics, sparkTypeB[sparkIndex],
                        frames[6], 120 - animStep, 126 + animStep);
                     drawArrow(graphics, sparkTypeC[sparkIndex],
                        frames[6], 130 + animStep * 2, 133
                           + animStep);
                     drawArrow(graphics, sparkTypeC[sparkIndex],
                        frames[6], 130 - animStep * 4, 125 + animStep);
                     drawArrow(graphics, sparkTypeC[sparkIndex],
                        frames[6], 140 - animStep * 4, 120);
                  }

                  // A second group of three pieces starts after holdTicks passes 228 and moves by
                  // animOffset, which grows 10 px per paint.
                  if (holdTicks > 228) {
                     animOffset += 10;

                     drawArrow(graphics, sparkTypeA[sparkIndex],
                        frames[6], 120, 115 - animOffset);
                     drawArrow(graphics, sparkTypeC[sparkIndex],
                        frames[6], 130 + animOffset, 125 - animOffset);
                     drawArrow(graphics, sparkTypeB[sparkIndex],
                        frames[6], 120 - animOffset, 126 + animOffset);
                  }
                  // holdTicks climbs 3 per paint; after it steps from 399 to 402 the next paint
                  // ends the phase, about 135 paints from the start.
                  if (holdTicks < 400) {
                     holdTicks += 3;
                  } else {
                     animStep = animOffset = holdTicks = 0;
                     phaseStartTime = System.currentTimeMillis();
                     animPhase++;
                  }
                  break;
               case 2:
                  // Phase 2 shows frames[1] to frames[5] as animStep goes from 0 to 4, then blanks
                  // the screen and waits for frameDelays[2].
                  graphics.drawImage(frames[animStep + 1], 0 ,56, Graphics.TOP | Graphics.LEFT);

                  if (animStep < 4) {
                     animStep++;
                     // The timer is refreshed on each frame step, so the wait counts from the last
                     // frame, not from the start of the phase.
                     phaseStartTime = System.currentTimeMillis();
                  } else {
                     graphics.setColor(0);
                     graphics.fillRect(0, 0, 240, 320);

                     // Phases 2 to 7 each wait frameDelays[animPhase] milliseconds, 1000 ms for
                     // all of them, on a black screen before loading the next set.
                     if ((System.currentTimeMillis() - phaseStartTime) > ((long) frameDelays[animPhase])) {
                        if(animPhase < frameDelays.length){
                           animStep = 0;
                           animPhase++;
                           frames = null;
                           // Loads w0 to w12 for phase 3, which matches the highest index 12 in
                           // frameOrderA. An image that fails to load leaves a null entry.
                           frames = new Image[13]; 
                           for(int i = 0; i < frames.length; i++) {
                              try {
                                 frames[i] = Image.createImage("/gc/w" + i + ".png");
                              } catch (IOException e) {
                                 e.printStackTrace();
                              }
                           }
                        }
                     }
                  }
                  break;
              
               case 3:
                  // Phase 3 plays the w set in frameOrderA order, horizontally centred on x 120
                  // with its top at y 210.
                  graphics.drawImage(frames[frameOrderA[animStep]], 120, 210, Graphics.TOP | Graphics.HCENTER);

                  if (animStep < frameOrderA.length - 1) {
                     animStep++;
                     phaseStartTime = System.currentTimeMillis();
                  } else {
                     graphics.setColor(0);
                     graphics.fillRect(0, 0, 240, 320);

                     if ((System.currentTimeMillis() - phaseStartTime) > ((long) frameDelays[animPhase])) {
                        if(animPhase < frameDelays.length){
                           animStep = 0;
                           animPhase++;
                           frames = null;
                           // Loads q0 to q2 for phase 4.
                           frames = new Image[3]; 
                           for(int i = 0; i < frames.length; i++) {
                              try {
                                 frames[i] = Image.createImage("/gc/q" + i + ".png");
                              } catch (IOException e) {
                                 e.printStackTrace();
                              }
                           }
                        }
                     }
                  }
                  break;
               case 4:
                  // Phase 4 steps through frameOrderB over the q set at (0, 56).
                  graphics.drawImage(frames[frameOrderB[animStep]], 0, 56, Graphics.TOP | Graphics.LEFT);

                  if (animStep < frameOrderB.length - 1) {
                     animStep++;
                     phaseStartTime = System.currentTimeMillis();
                  } else {
                     graphics.setColor(0);
                     graphics.fillRect(0, 0, 240, 320);

                     if ((System.currentTimeMillis() - phaseStartTime) > ((long) frameDelays[animPhase])) {
                        if(animPhase < frameDelays.length){
                           animStep = 0;
                           animPhase++;
                           frames = null;
                           // Loads m0 to m10 for phase 5, which matches the highest index 10 in
                           // frameOrderC.
                           frames = new Image[11]; 
                           for(int i = 0; i < frames.length; i++) {
                              try {
                                 frames[i] = Image.createImage("/gc/m" + i + ".png");
                              } catch (IOException e) {
                                 e.printStackTrace();
                              }
                           }
                        }
                     }
                  }
                  break;
                  
               case 5:
                  // Phase 5 plays the m set in frameOrderC order, centred like phase 3.
                  graphics.drawImage(frames[frameOrderC[animStep]], 120, 210, Graphics.TOP | Graphics.HCENTER);

                  if (animStep < frameOrderC.length - 1) {
                     animStep++;
                     phaseStartTime = System.currentTimeMillis();
                  } else {
                     graphics.setColor(0);
                     graphics.fillRect(0, 0, 240, 320);

                     if ((System.currentTimeMillis() - phaseStartTime) > ((long) frameDelays[animPhase])) {
                        if(animPhase < frameDelays.length){
                           animStep = 0;
                           animPhase++;
                           frames = null;
                           // Loads p0 to p2 for phase 6, which reuses frameOrderB.
                           frames = new Image[3];
                           for(int i = 0; i < frames.length; i++) {
                              try {
                                 frames[i] = Image.createImage("/gc/p" + i + ".png");
                              } catch (IOException e) {
                                 e.printStackTrace();
                              }
                           }
                        }
                     }
                  }
                  break;
               case 6:
                  graphics.drawImage(frames[frameOrderB[animStep]], 0, 56, Graphics.TOP | Graphics.LEFT);

                  if (animStep < frameOrderB.length - 1) {
                     animStep++;
                     phaseStartTime = System.currentTimeMillis();
                  } else {
                     graphics.setColor(0);
                     graphics.fillRect(0, 0, 240, 320);

                     if ((System.currentTimeMillis() - phaseStartTime) > ((long) frameDelays[animPhase])) {
                        if(animPhase < frameDelays.length){
                           animStep = 0;
                           animPhase++;
                           frames = null;
                           // Loads z0 to z6 for phase 7, which matches the highest index 6 in
                           // frameOrderD.
                           frames = new Image[7];
                           for(int i = 0; i < frames.length; i++) {
                              try {
                                 frames[i] = Image.createImage("/gc/z" + i + ".png");
                              } catch (IOException e) {
                                 e.printStackTrace();
                              }
                           }
                        }
                     }
                  }
                  break;
               case 7:
                  int i = 0;
                  int j = 0;
                  
                  // 前几帧左右抖动
                  if (animStep < 6) {
                     if(animStep%2 == 0){
                        i = -1; j = 1;
                     }else{
                        i = 1; j = -1;
                     }
                  }
                  graphics.drawImage(frames[frameOrderD[animStep]], 120 + i, 210 + j, Graphics.TOP | Graphics.HCENTER);
                  
                  if (animStep < frameOrderD.length - 1) {
                     animStep++;
                     phaseStartTime = System.currentTimeMillis();
                  } else {
                     graphics.setColor(0);
                     graphics.fillRect(0, 0, 240, 320);

                     if ((System.currentTimeMillis() - phaseStartTime) > ((long) frameDelays[animPhase])) {
                        if(animPhase < frameDelays.length){
                           animStep = 0;
                           animPhase++;
                           frames = null;
                           // Loads x0 to x9 for phase 8.
                           frames = new Image[10];
                           for(int index = 0; index < frames.length; index++) {
                              try {
                                 frames[index] = Image.createImage("/gc/x" + index + ".png");
                              } catch (IOException e) {
                                 e.printStackTrace();
                              }
                           }
                        }
                     }
                  }
                  break;
               case 8:
                  
                  // Anchor 3 is HCENTER | VCENTER, so each frame is centred on the middle of the
                  // screen, (120, 160).
                  graphics.drawImage(frames[frameOrderE[animStep]], 120, 160, 3);
                  
                  
                  
                  // Phase 8 has no delay. After its last frame, the intro resets, frames are
                  // dropped and the menu images are loaded as in state 0, without the logo, before
                  // switching to the main menu.
                  if (animStep < frameOrderE.length - 1) {
                     animStep++;
                  } else {
                     animPhase = animStep = 0;
                     frames = null;
                     
                     RenderLoop.state = 4;
                     
                     for (int index = 0; index < menuImages.length; index++) {
                        menuImages[index] = loadImage("menu" + index);
                     }
                     wordsImage = loadImage("words");
                     sheelImage = loadImage("sheel");
                  }            
                  break;
            }
            // Except in phase 8, black bars 57 px high cover the top and the bottom (from y 263),
            // leaving a 206 px band for the intro pictures.
            if (animPhase != 8) {
               graphics.setColor(0);
               graphics.fillRect(0, 0, 240, 57);
               graphics.fillRect(0, 263, 240, 57);
            }
            break;
      /**
       * 32 ：确认访问游戏频道并退出
       */
         case 32: {
            // Confirmation dialog: full-screen black, logo at the origin, three centred lines of
            // white text, and soft-key labels. Anchor 4 is LEFT and 8 is RIGHT, so the labels sit
            // in the bottom corners.
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 240, 320);
            
            
            graphics.drawImage(logoImage, 0, 0, 0);

            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(16777215);
            graphics.setFont(menuFont);
            graphics.drawString("你确定要访问", 120, 160, Graphics.BASELINE | Graphics.HCENTER);
            graphics.drawString("游戏频道并退", 120, 185, Graphics.BASELINE | Graphics.HCENTER);
            graphics.drawString("出游戏吗？", 120, 210, Graphics.BASELINE | Graphics.HCENTER);
            graphics.drawString("确定", 2, 318, 4 | Graphics.BOTTOM);
            graphics.drawString("返回", 238, 318, 8 | Graphics.BOTTOM);
            break;
         }
         
         /**
          * 33 ：确认退出
          */
         case 33: {
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 240, 320);
            
            graphics.drawImage(logoImage, 0, 0, 0);

            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(16777215);
            graphics.setFont(menuFont);
            graphics.drawString("确定退出", 120, 160, Graphics.BASELINE | Graphics.HCENTER);
            graphics.drawString("确定", 2, 318, 4 | Graphics.BOTTOM);
            graphics.drawString("返回", 238, 318, 8 | Graphics.BOTTOM);
            break;
         }
         
         /**
          * 34 ：更多游戏提示
          */
         case 34: {
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 240, 320);
            
            graphics.drawImage(logoImage, 0, 0, 0);
            
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(16777215);
            graphics.setFont(menuFont);
            graphics.drawString("更多精彩游戏", 120, 160, Graphics.BASELINE | Graphics.HCENTER);
            graphics.drawString("尽在游戏频道", 120, 185, Graphics.BASELINE | Graphics.HCENTER);
            graphics.drawString("wap.game.example", 120, 210, Graphics.BASELINE | Graphics.HCENTER);
            
            graphics.drawString("确定", 2, 318, 4 | Graphics.BOTTOM);
            graphics.drawString("退出", 238, 318, 8 | Graphics.BOTTOM);
            break;  
         }
         
         /**
          * 38 ：回到主菜单询问
          */
         case 38: {
            // This dialog draws no logo, unlike screens 32 to 34.
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 240, 320);

            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(16777215);
            graphics.setFont(menuFont);
            graphics.drawString("回主菜单？", 120, 160, Graphics.BASELINE | Graphics.HCENTER);
            graphics.drawString("确定", 2, 318, 4 | Graphics.BOTTOM);
            graphics.drawString("返回", 238, 318, 8 | Graphics.BOTTOM);
            
            break;
         }
      }
   }
   
   /**
    * 绘制片头动画中的一个碎片
    * - 按方向选取图像中的不同区域
    */
   private static void drawArrow(Graphics graphics, int direc,Image arrow, int x, int y) {
      // Each direction code clips a window of a different size at (x, y) and shifts the image so
      // that a different piece shows. Code 0 shows 14 by 16 from the image origin; 1 shows 17 by
      // 10 from image x 17; 2 shows 24 by 13 from image y 15; and 3 shows 9 by 15 from (25, 12).
      // Any other code draws nothing.
      graphics.setClip(0, 0, 240, 320);
      switch (direc) {
         case 0:
            graphics.setClip(x, y, 14, 16);
            graphics.drawImage(arrow, x, y, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, 240, 320);
            break;
         case 1:
            graphics.setClip(x, y, 17, 10);
            graphics.drawImage(arrow, x - 17, y, Graphics.TOP
               | Graphics.LEFT);
            graphics.setClip(0, 0, 240, 320);
            break;
         case 2:
            graphics.setClip(x, y, 24, 13);
            graphics.drawImage(arrow, x, y - 15, Graphics.TOP
               | Graphics.LEFT);
            graphics.setClip(0, 0, 240, 320);
            break;
         case 3:
            graphics.setClip(x, y, 9, 15);
            graphics
               .drawImage(arrow, x - 25, y - 12, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, 240, 320);
            break;
      }
   }
   
   /**
    * Called when screen becomes hidden
    */
   public final void hideNotify() {
      // Hiding the canvas during play (state 6) moves the game to the pause screen.
      if (RenderLoop.state == 6) {
         RenderLoop.state = 7;
      }
   }
   
   /**
    * 道具更新和绘制方法
    * 更新场景中的道具（固定道具和侧面道具）的交互和绘制
    * 
    * @param graphics 图形上下文
    */
   private void updateItems(Graphics graphics) {
          
       // ==================== 固定道具处理 ====================
       
       for (int i = 0; i < fixedItems.length; i++) {
          
          // 仅处理玩家附近的道具
          if (player.body.velX > fixedItems[i].worldX - MapData.viewColumns
             * 24
             && player.body.velX < fixedItems[i].worldX + MapData.viewColumns
                * 24)
           
          {
             // Only items whose worldX lies within viewColumns tiles of the player's x are
             // handled. For example, with viewColumns 10 and worldX 480, the player's x must be
             // between 240 and 720.
             if (fixedItems[i].active) {
                
                // The player is tested as a 30 by 65 box; a nonzero result is the points the
                // pickup is worth, and it also starts the star effect.
                int v = fixedItems[i].markHit(player.body.velX,
                   player.body.velY, 30, 65);
                
                if (v != 0) { // Something was picked up
                   hintActive = true;
                   hintFrame = 0;
                }
                
                // 累加拾取到的分数
                player.body.score += v;
                
                // An item marked attacked stays active but is no longer drawn.
                if (!fixedItems[i].attacked) {
                   fixedItems[i].draw(graphics, toolsImage);
                }
             } else {
                
                // 进入视野时重置位置并激活
                fixedItems[i].setPosition(
                   fixedItemX[i],
                   fixedItemY[i], 5);
                // An item re-entering range is first moved back to its table position; it is
                // processed from the next paint on.
                fixedItems[i].active = true;
             }
          } else {
             
             // 离开视野时停用
             if (fixedItems[i].active) {
                // Leaving range only clears active, so the item is reset when the player comes
                // back.
                fixedItems[i].active = false;
             }
          }
       }
       
       // ==================== 侧面道具处理 ====================
       
       for (int i = 0; i < sideItems.length; i++) {
          
          // 遇到已被攻击的道具时停止处理后续道具
          if (sideItems[i].attacked) {
             // The first attacked side item ends the loop, so it and any side items after it are
             // skipped for this paint.
             break;
          }
          
          // 仅处理玩家附近的道具
          if (player.body.velX > sideItems[i].worldX - MapData.viewColumns
             * 24
             && player.body.velX < sideItems[i].worldX + MapData.viewColumns
                * 24) {
             
             if (sideItems[i].active) {
                
                // tryAttack gets the player's box, whether the player is in the air and the
                // player's state, and its result becomes the player's new state.
                player.setState(sideItems[i].tryAttack(
                   player.body.velX, player.body.velY, 30, 65,
                   player.isAirborne(), player.body.state));
                
                // 道具被触发后向上飘起的效果
                Enemy item = sideItems[i];
                int screenX = 0;
                // A triggered item shows its icon rising 5 px per paint for nine paints, with
                // direction 0 to 8 as the counter. screenX converts world x to screen x; for
                // example, worldX 192, mapBlockX 2 and scrollX -10 give 192 + 5 - 48 - 10 = 139.
                if (item.triggered) {
                    int y = item.screenY;
                    screenX = item.worldX + 5 - mapBlockX * 24
                          + scrollX;

                    // Kind 3 takes a 16 px wide strip at x 75 of toolsImage, and kind 4 takes a 12
                    // px strip at x 91. Both strips are 29 px high.
                    if (item.kind == 3) {
                       if (item.direction < 9) {
                          drawClippedImage(graphics, screenX,
                                y - item.direction * 5, toolsImage, 75, 0, 16,
                                29);
                          item.direction++;
                       }
                    } else if (item.kind == 4) {
                       if (item.direction < 9) {
                          drawClippedImage(graphics, screenX,
                                y - item.direction * 5, toolsImage, 91, 0, 12,
                                29);
                          item.direction++;
                       }
                    }
                 }
                // 触发后的第一帧按道具种类设置 hearts
                if (sideItems[i].direction == 1) {
                   // direction equals 1 for a single paint after the first rising step, so, with
                   // this method the only one advancing it, the heart bonus is applied once per
                   // item.
                   if (sideItems[i].kind == 4){
                     // Kind 4 adds one heart and caps the total at 4: 3 becomes 4, and 4 stays 4.
                     // Kind 3 sets hearts to 4 whatever the count was.
                     if(player.body.hearts + 1 > 4){
                     player.setHearts( 4);
                     }
                    else{
                    player.setHearts(player.body.hearts + 1);
                    }
                   }else if (sideItems[i].kind == 3){
                    player.setHearts(4);
                   }
                }
                
                // The item itself is drawn every paint while it is in range, after the rising
                // icon.
                sideItems[i].draw(graphics, toolsImage);
             } else {
                
                // 进入视野时重置位置并激活
                sideItems[i].setPosition(
                   sideItemX[i], sideItemY[i], 0);
                sideItems[i].active = true;
             }
          } else {
             
             // 离开视野时停用
             if (sideItems[i].active) {
                sideItems[i].active = false;
             }
          }
       }
    }
    
   /**
    * 类型0敌人更新和绘制方法
    * 
    * @param graphics 图形上下文
    */
   private void updateType0(Graphics graphics) {
    
    // Type 0 enemies use a range one tile (24 px) wider on each side than the other enemies and
    // the items.
    for (int i = 0; i < type0Actors.length; i++) {
       
       // 视野范围检测，比其他类型多 24 像素
       if (player.body.velX > type0X[i] - MapData.viewColumns * 24 - 24
          && player.body.velX < type0X[i] + MapData.viewColumns * 24 + 24){
          
          // A dying enemy (state 6) is only animated; it no longer interacts with the player.
          if (type0Actors[i].body.active) {
             
             if (type0Actors[i].body.state == 6) {
                type0Actors[i].drawDying(graphics, armImages[0]);
             } else {
                
                // 与玩家交互，结果设为玩家的新状态
                player.setState(type0Actors[i].interact(
                   player.body.velX, player.body.velY, 30, 65,
                   player.body.facing, player.body.state, player.body.vulnerable,
                   player.isAirborne(), graphics, armImages[0]));
                
                // Patrol drawing comes after the interaction, so it shows the position and state
                // that interact has just produced.
                type0Actors[i].drawPatrol(graphics, armImages[0]);
                
                // State 5 after the interaction means the enemy was hit. A player who was in state
                // 3 bounces, and the enemy switches to the dying state 6.
                if (type0Actors[i].body.state == 5) {
                   if (player.body.state == 3) {
                      player.bounce();
                   }
                   type0Actors[i].setState(6);
                }
             }
          } else {
             
             // 进入视野时激活并重置位置
             if (type0Actors[i].body.state != 6) {
                // Only enemies that are not in state 6 are reactivated and moved back to their
                // spawn point; a dead one stays inactive.
                type0Actors[i].setActive(true);
                type0Actors[i].setPosition(
                   type0X[i], type0Y[i]);
             }
          }
       } else {
          
          // 离开视野时停用
          if (type0Actors[i].body.active) {
             // Out of range, the enemy is made inactive, so it is reset when the player returns.
             type0Actors[i].setActive(false);
          }
       }
    }
    

   }
   
   /**
    * 类型2敌人更新和绘制方法（仅第1关）
    * 
    * @param graphics 图形上下文
    */
   private void updateType2(Graphics graphics) {
    
       // Same update pattern as type 0, but with the normal range, armImages[2] and flying
       // animation.
       for(int i=0;i<type2Actors.length;i++) {
          
          if (player.body.velX > type2X[i] - MapData.viewColumns * 24
             && player.body.velX < type2X[i] + MapData.viewColumns * 24) {
             
             if (type2Actors[i].body.active) {
                
                if (type2Actors[i].body.state == 6) {
                   type2Actors[i].drawDying(graphics, armImages[2]);
                   
                } else {
                   
                   // 与玩家交互，结果设为玩家的新状态
                   player.setState(type2Actors[i].interact(
                      player.body.velX, player.body.velY, 30, 65,
                      player.body.facing, player.body.state, player.body.vulnerable,
                      player.isAirborne(), graphics,armImages[2]));
                   
                   type2Actors[i].drawFlying(graphics, armImages[2]);
                   
                   // A hit flying enemy bounces a state-3 player and switches to the dying state
                   // 6, as type 0 does.
                   if (type2Actors[i].body.state == 5) {
                      if (player.body.state == 3) {
                         player.bounce();
                      }
                      type2Actors[i].setState(6);
                   }
                }
             } else {
                
                // 进入视野时激活并重置位置
                if (type2Actors[i].body.state != 6) {
                    type2Actors[i].setActive(true);
                    type2Actors[i].setPosition(
                      type2X[i], type2Y[i]);
                }
             }
          } else {
             
             // 离开视野时停用
             if (type2Actors[i].body.active) {
                type2Actors[i].setActive(false);
             }
          }
       }
    }
    
   /**
    * 类型1敌人更新和绘制方法
    * 
    * @param graphics 图形上下文
    */
   private void updateType1(Graphics graphics) {
    
    // Same update pattern as type 0, but with the normal range and armImages[1].
    for (int i = 0; i < type1Actors.length; i++) {
       
       if (player.body.velX > type1X[i] - MapData.viewColumns * 24
          && player.body.velX < type1X[i] + MapData.viewColumns * 24) {
          
          if (type1Actors[i].body.active) {
             
             if (type1Actors[i].body.state == 6) {
                type1Actors[i].drawDying(graphics, armImages[1]);
                
             } else {
                
                // 与玩家交互，结果设为玩家的新状态
                player.setState(type1Actors[i].interact(
                   player.body.velX, player.body.velY, 30, 65,
                   player.body.facing, player.body.state, player.body.vulnerable,
                   player.isAirborne(), graphics,armImages[1]));
                
                type1Actors[i].drawPatrol(graphics, armImages[1]);
                
                // For type 1, state 5 only bounces a state-3 player; this method does not move the
                // enemy into state 6.
                if (type1Actors[i].body.state == 5) {
                   if (player.body.state == 3) {
                      player.bounce();
                   }
                }
             }
          } else {
             
             // 进入视野时激活并重置位置
             if (type1Actors[i].body.state != 6) {
                type1Actors[i].setActive(true);
                type1Actors[i].setPosition(
                   type1X[i], type1Y[i]);
             }
          }
       } else {
          
          // 离开视野时停用
          if (type1Actors[i].body.active) {
             type1Actors[i].setActive(false);
          }
       }
    }
   

   }
   
   // ==================== HUD绘制相关方法 ====================
   /**
    * 绘制游戏界面(HUD)
    * 
    * @param graphics 图形上下文
    */
   private void drawHud(Graphics graphics) {
       // 生命数与 hearts
       drawClippedImage(graphics, 10, 10, faceImage, 0, 0, 11, 11);
       // The lives count is drawn as one digit next to the face icon at (24, 13).
       drawNumber(graphics, player.body.lives, 0);
       // One heart icon per remaining heart, 8 px apart from x 33; with 4 hearts, they sit at 33,
       // 41, 49 and 57.
       for (int i = 0; i < player.body.hearts; i++) {
          drawClippedImage(graphics, 33 + (i << 3), 10, faceImage,
             11, 0, 9, 11);
       }
       
       // 分数
       drawClippedImage(graphics, 212, 10, faceImage, 20, 0, 10, 11);
       // The score icon sits at the top right, with the digits right-aligned to end at x 238.
       drawNumber(graphics, player.body.score, 1);
   }

   // ==================== 数字绘制方法 ====================

   /**
    * 绘制数字到图形上下文
    * 
    * @param graphics 图形上下文
    * @param value 要显示的数值
    * @param type 数值类型 (0=生命数, 1=分数)
    */
   private void drawNumber(Graphics graphics, int value, int type) {
    // Digit glyphs are 8 by 7 px, with glyph n at x n * 8 of numberImage. Type 0 draws one glyph,
    // so only a value from 0 to 9 picks a digit.
    if (type == 0) {
       // 单个数字
       drawClippedImage(graphics, 24, 13, numberImage, value << 3, 0, 8, 7);
    } else if (type == 1) {
       int digitCount = 0;
       
       // 数值为0时绘制两个0
       if (value == 0) {
          // A zero score draws "00" at x 230 and 222.
          drawClippedImage(graphics, 230, 13, numberImage, 0, 0, 8, 7);
          drawClippedImage(graphics, 230 - 8, 13, numberImage, 0, 0, 8, 7);
       }
       
       // 从个位开始从右到左逐位绘制
       while (value > 0) {
          // Digits are drawn from right to left starting at x 230. For example, 345 puts 5 at 230,
          // 4 at 222 and 3 at 214. Negative values draw nothing.
          int digit = value % 10;
          drawClippedImage(graphics, 230 - digitCount * 8, 13, 
             numberImage, digit << 3, 0, 8, 7);
          value /= 10;
          digitCount++;
       }
       
       // 只有一位数字时补前导0
       if (digitCount == 1) {
          // A one-digit score gets a leading zero at x 222, so 7 shows as "07".
          drawClippedImage(graphics, 230 - digitCount * 8, 13, 
             numberImage, 0, 0, 8, 7);
       }
    }
   }
   
   /**
    * 绘制菜单项
    * 
    * 从菜单文字图像中按索引取出一行绘制
    * 
    * @param graphics 图形上下文
    * @param menuIndex 菜单项索引
    * @param x X坐标位置（未使用，固定为79）
    * @param y Y坐标位置
    */
   private void drawMenuItem(Graphics graphics, int menuIndex, int x, int y) {
          
          // The x argument is not used; every row is drawn at x 79. Rows in the words image are 82
          // by 15 px, selected by menuIndex * 15.
          drawClippedImage(graphics, 79, y, wordsImage, 0, menuIndex * 15, 82, 15);
       }
   
   /**
    * 绘制文本列表
    * 
    * 用于显示游戏简介、关于信息等多行文本内容
    * 支持垂直滚动浏览长文本
    * 
    * @param graphics 图形上下文
    * @param texts 要显示的文本数组
    * @param scrollOffset 首行索引
    */
   private void drawTextList(Graphics graphics, String[] texts, int scrollOffset) {
          
          Font font = Font.getFont(Font.FACE_PROPORTIONAL, 0, Font.SIZE_SMALL);
          graphics.setFont(font);
          int fontHeight = font.getHeight();
          // Lines that fit the 320 px height. The loop draws from scrollOffset up to scrollOffset
          // + linesPerScreen inclusive; for example, a font height of 16 gives 20 and up to 21
          // drawn lines.
          int linesPerScreen = 320 / fontHeight;
          
          graphics.setColor(255, 255, 255);
          
          // 滚动位置越界时回到开头
          if (scrollOffset < 0) {
             scrollOffset = 0;
          }
          // Only an offset past the end resets the field. An offset equal to the length passes
          // through and draws no lines.
          if (scrollOffset > texts.length ) {
             scrollOffset = 0;
             textScroll = 0;
          }
          
          // 绘制可见范围内的居中文本行
          for (int textIndex = scrollOffset; ; textIndex++) {
             if (textIndex >= texts.length || textIndex - scrollOffset > linesPerScreen) {
                break;
             }
             
             // Each line is centred on x 120, using that line's own width.
             graphics.drawString(texts[textIndex], 
                120 - font.stringWidth(texts[textIndex]) / 2, 
                (textIndex - scrollOffset) * fontHeight, 
                Graphics.LEFT | Graphics.TOP);
          }
          
          // 恢复默认颜色
          graphics.setColor(0);
   }
    
    // ==================== 工具方法 ====================
    
    /**
     * 绘制裁剪图像
     * 
     * 从图像源的指定区域绘制到目标位置
     * 
     * @param graphics 图形上下文
     * @param destX 目标X坐标
     * @param destY 目标Y坐标
     * @param image 源图像
     * @param srcX 源图像X坐标
     * @param srcY 源图像Y坐标
     * @param width 宽度
     * @param height 高度
     */
   public static void drawClippedImage(Graphics graphics, int destX, int destY,Image image, int srcX, int srcY, int width, int height) {
        // The clip limits drawing to the destination rectangle, and the whole image is shifted so
        // that (srcX, srcY) lands on (destX, destY). The clip is then reset to the full screen, so
        // any clip a caller had set is lost.
        graphics.setClip(destX, destY, width, height);
          graphics.drawImage(image, destX - srcX, destY - srcY, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, 240, 320);
    }
    
    /**
     * 绘制水平镜像的区域图像
     * 
     * 使用drawRegion方法绘制图像的指定区域（srcY未使用）
     * 
     * @param graphics 图形上下文
     * @param destX 目标X坐标
     * @param destY 目标Y坐标
     * @param image 源图像
     * @param srcX 源图像X坐标
     * @param srcY 源图像Y坐标
     * @param width 宽度
     * @param height 高度
     */
   public static void drawRegionClipped(Graphics graphics, int destX,int destY, Image image, int srcX, int srcY, int width, int height) {
        // Transform 2 is Sprite.TRANS_MIRROR, so the region is flipped left to right. The source
        // row is always 0 and srcY is ignored. Per the MIDP drawRegion contract, the region must
        // lie inside the image.
        image.getWidth();
        graphics.setClip(destX, destY, width, height);
          graphics.drawRegion(image, srcX, 0,
             width, height, 2, destX, destY, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, 240, 320);
    }
    
    /**
     * 填充屏幕颜色
     * 
     * 使用指定颜色填充整个屏幕
     * 
     * @param graphics 图形上下文
     * @param color 填充颜色
     */
   private static void fillScreen(Graphics graphics, int color) {
          // Resetting the clip first makes the fill cover the whole screen whatever clip was left
          // by earlier drawing.
          graphics.setClip(0, 0, 240, 320);
          graphics.setColor(color);
          graphics.fillRect(0, 0, 240, 320);
    }
    
    /**
     * 加载图像
     * 
     * 从资源文件中加载PNG图像
     * 
     * @param filename 文件名（不含扩展名）
     * @return 加载的图像对象，加载失败返回null
     */
   public static Image loadImage(String filename) {
        // Resources are read from /images/<name>.png. On IOException the trace is printed and null
        // is returned, so callers receive null for a missing image.
        Image image = null;
          try {
             image = Image.createImage("/images/" + filename + ".png");
          } catch (IOException ex) {
             ex.printStackTrace();
          }
        return image;
       }
}
