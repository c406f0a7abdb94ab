import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas; draws the screen that belongs to the current game state.
 */
public final class GameCanvas extends Canvas implements Runnable   {
	Main     midlet;     
	private  int     frameDelay         = 100; // 帧间隔
	private  boolean paused;                   //是否暂停线程
    private  int     elapsedTicks;             //时间计时器用来统计时间
    private  boolean loaded;                   //用来判断游戏图片资源是否加载完成
    private  byte    state;                    //状态机
    private  byte    level;                    //关卡数值
    private  byte    mode;                     //游戏当前属于什么模式
    private  Random  random        = new Random();     //随机数
    private  byte    direction;                //选关光标所在的关卡
    private  int     frame;                    //滚动文字的横坐标
    private  byte    helpPage;                 //帮助页数
    private  byte    lives;                    
    private  byte    jumpPhase=0;              //闪屏画面的计数
    private  static final Font font            = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);  //字体样式
    private  static final int  charsPerLine;
    private  static final int  charWidth;
    private  boolean musicOn;                  //背景音乐开关
    private  Image   backgroundImage  = null;  
    private  Image   backgroundImage2 = null;
    private  String[] messages;
    private  Image[] faceImages    = new Image[4];
    private  Image   iconImage        = null;
    private  byte countdown=0;         //当前对话的序号
    private  byte resultPhase;         //结果阶段
    private  byte fadeWidth;           //结算画面中小方块的宽
    private  byte fadeHeight;          //结算画面中小方块的高
    private  int spawnTotal;           //出场的总数
    private  int killCount;            //击杀的总数
    private  int killsShown;           //准备显示的击杀个数
    private  int spawnedShown;         //准备显示的出场敌人
    private  byte[] pickedValues     = new byte[2];      //已选的主角（-1表示未选）
    private  byte[] pickedSlots      = new byte[2];      //已选主角所在的位置
    private  int[]  gunTimers        = new int[3];       //人物图片上移的高度
    private  byte errorCode;           //发送短信结果
    private int   bonus2;              //开场故事文字的纵坐标
    private byte  bulletType;          //选择主角时的光标位置
    private Image[] bannerImages = new Image[3];//图片数组
    private byte  allCleared;          //隐藏人物是否已出现（0为未出现）
    private byte difficulty = 1;       //已开放的关卡数

    /**
     * Most states advance their own counters inside paint. Animation speed therefore follows the
     * repaint rate, and each repaint counts as one step.
     */
    public final void paint(Graphics g){
    
    	 g.setColor(0, 0, 0);
         // Every layout in this method is fixed to a 128x160 screen. Each state paints over this
         // cleared background.
         g.fillRect(0, 0, 128, 160);   //背景
         g.setFont(font);              //设置字体
         
         switch (state) {
             case -3:
            	 g.setColor(255, 255, 255);
            	 g.fillRect(0, 0, 128, 160);
            	 lives+=2;
            	 // The clip square's side is 10*lives and lives grows by 2 per paint. Once the
            	 // side exceeds the 128-pixel screen width, the splash state -2 follows. lives is
            	 // reused here as the growth counter.
            	 if(lives*5*2>128){//lives随逐步增大后为边长
            		 state=-2;
            		 return;
            	 }
            	 try{
            		 //随逐步增大后为边长 尺寸不断变大
                	 Image logo = Image.createImage("/logo/logo1.png");
                	 // The square is centred on (64,80), the middle of the 128x160 screen. Anchor
                	 // 3 (HCENTER|VCENTER) centres the logo on the same point, so it is revealed
                	 // from the centre outward.
                	 g.setClip(64-5*lives, 80-5*lives, 5*lives*2, 5*lives*2);
                     g.drawImage(logo, 64, 80, 3);
                 }catch (IOException ex) {
                	 
                 }
                 return;

             case -2:
                 jumpPhase++;
                 g.setColor(255, 255, 255);
                 g.fillRect(0, 0, 128, 160);
                 try{
                     Image splash = Image.createImage("/logo/splash.png");
                     g.drawImage(splash, (128-splash.getWidth())/2, (160-splash.getHeight())/2, 20);
                 }catch (Exception ex) {
                 }
                 //闪屏显示10帧后进入下一状态
                 if(jumpPhase>=10){
                     state=-1;
                     jumpPhase=0;
                 }
                 return;
                
             case 1:
            	 
                 g.setColor(255,255,255);
                 // The clip keeps the scrolling story above y 142, clear of the soft key row.
                 g.setClip(0, 0, 128, 142);//文字只在上方区域内滚动
                 String prologue1="社会弥漫着魔法的气息，人们在高科技和现代化的今天，更加喜爱神秘的魔法。小兰和小强偶然在图书馆里发现了本很老的书：魔界游记！当他们翻开了书的那一刹那，突然白光一闪，图书馆内又空无一人了，而那本书，还是静静的放在书架上。";
                 drawWrappedText(g, prologue1, charsPerLine, 10, bonus2, 18);
                 // The full clip is restored so that drawSpinner can draw in the bottom row.
                 g.setClip(0, 0, 128, 160);
                 bonus2 -= 2;
                 // The text moves up 2 pixels per paint. Past -230 it restarts at 142, the bottom
                 // of the clipped area.
                 if(bonus2<=-230){//滚动完后从下方重新开始
                	 bonus2=142;
                 }
                 drawSpinner(g, (byte) 1);
                 return;
             case -1:
                 drawHud(g);
                 return; 
             case 2:
                 // The calls are in back-to-front order; each one draws over the earlier ones.
                 drawScene   (g);
                 drawPickups (g);
                 
                 drawSprites2(g);
                 drawPlayer  (g);
                 drawSprites (g);
                 drawParticles(g);
                 drawHud2    (g);
                 drawEffects (g);
                 //以下代码是右测滚动字样
                 g.setColor(0, 0, 0);
                 // The strip from y 140 to 160 hides the scene under the ticker text.
                 g.fillRect(0, 140, 128, 20);
                 g.setColor(255, 255, 255);
                 g.drawString("3键:购买无敌.7键:购买生命值.9键:购买援助攻击.",frame,142 , 20);
                 frame-=3;
                 // The ticker moves 3 pixels left per paint. It restarts from the right edge once
                 // x passes 23 character widths left of the screen.
                 if(frame<-charWidth*23){
                	 frame=128;
                 }
                 
                 return;
            case 0:
                 g.drawImage(backgroundImage, 0, 0, 20);
                 drawSpinner(g, (byte) 1);
                 return;
             case 3:
                
                 g.drawImage(iconImage, 9, 10, 20);
                 g.setColor(255, 255, 255);
                 // The centring assumes 4 full-width characters.
                 g.drawString("游戏失败",(128-2*charWidth*2)/2,80, 20);
                 g.drawString("是否重新开始本关?",64,98, 17);
                 g.drawString("是", 5, 142, 20);
                 // Right-aligned: one character width plus a 5-pixel margin from the right edge.
                 g.drawString("否", 128-charWidth-5, 142, 20);
                 return;
             case 4:
                
                 g.drawImage(iconImage, 9, 10, 20);
                 g.setColor(255, 255, 255);
                 String prologue3="小兰和小强对魔法有了新的认识。他们抱起《魔界游记》这本书，回家去了。";
                 drawWrappedText(g, prologue3, charsPerLine, 10, 55, 18);

                 drawSpinner(g, (byte) 1);
                 return;  
             case 5:
                drawHud(g);
                
                 return; 

             case 6:
                 g.drawImage(backgroundImage, 0, 0, 20);
                 drawTitle(g);
                 drawSpinner(g, (byte) 1);
                 return;

             case 7:
             // Both states draw the same help screen.
             case 11:
                 g.setColor(255, 255, 255);
                 if(helpPage==0){
                 g.drawString("游戏操作:", 5, 2, 20);
                 g.drawString("上下左右控制游",5, 20,20);
                 g.drawString("戏主角飞行方向。", 5,38, 20);
                 g.drawString("按＃键切换人物。", 5, 56, 20);
                 g.drawString("按＊键援助攻击。", 5, 74, 20);
                 g.drawString("按０键切换是否", 5, 92, 20);
                 g.drawString("发射子弹。", 5, 110, 20); 
                 
                 g.drawString(">>", 108, 142, 20);  
                 }else if(helpPage==1){
                 // This expects bannerImages to hold three images at a 40-pixel pitch. Each
                 // caption sits 18 pixels below its image.
                 for(byte i=0;i<bannerImages.length;i++){
                 g.drawImage(bannerImages[i], 5, 13+40*i, 20);
                }
                 
                 g.drawString("增加武器威力。", 2, 31, 20);
                 g.drawString("增加援助攻击数。", 2, 71, 20);
                 g.drawString("增加主角生命值。", 2, 111, 20);  
                 
                 g.drawString("< >", 108, 142, 20);  
                 }else if(helpPage==2){
                 g.drawString("短信提示:", 5, 2, 20);
                 g.drawString("游戏中短信资费", 5, 20,20);
                 g.drawString("１元。游戏中依", 5, 38, 20);
                 g.drawString("照按键提示可以", 5, 56, 20);
                 g.drawString("选择不同功能。", 5, 74, 20);
                 
                 g.drawString("<<", 112, 142, 20);  
                 }
                 drawSpinner(g, (byte) 2);
                 return;

             case 8:
             // Both states draw the same contact screen.
             case 13:
            	 

                 g.setColor(255, 255, 255);
                 String[] cues = {
                 		 "发行商：示例游戏",
                 		 "客服电话：",
                 		 "010-55550100",
                 		 "客服邮箱：",
                 		 "support@publisher.example",
                 		 "网址：",
                 		 "wap.publisher.example"
	                 };
                 for(int i=0;i<cues.length;i++){
                	 g.drawString(cues[i],(128-font.stringWidth(cues[i]))/2, 20+(i*18), 20);
                 }
                
                 drawSpinner(g, (byte) 2);
                 return;

             case 9:
                 drawScene(g);
                 drawEffects(g);
                 drawMenu(g);
                 return;

             case 10:
             // Both states draw the same settings screen. The current choice is redrawn outlined
             // over its plain label.
             case 12:
            	 g.setColor(255, 255, 255);
                 g.drawString("设置", (128-2*charWidth)/2, 10, 20);
                 g.drawString("游 戏 音 乐:", (128-font.stringWidth("游 戏 音 乐:"))/2, 50, 20);          
                 g.drawString("开", 34-charWidth, 100, 20);
                 g.drawString("关", 94, 100, 20);
                 if(musicOn)
                 drawOutlinedText(g, "开", 34-charWidth, 100, 0xc5, 0x71, 2, 255, 255, 255);
                 else
                 drawOutlinedText(g, "关", 94, 100,  0xc5, 0x71, 2, 255, 255, 255);
                 drawSpinner(g, (byte) 2);
                 return;

             case 14://对话框
            	 //初始化对话框中的人物图片
            	 int faceIndex=0;
            	 //根据对话序号决定人物图片
            	 if(countdown==0||countdown==3||countdown==6){
            		 faceIndex=0;
            	 }else if(countdown==1||countdown==5){
            		 faceIndex=1;
            	 }else if(countdown==2||countdown==4){
            		 faceIndex=2;
            	 }
            	 
                 g.setColor(255, 255, 255);
                 g.drawImage(faceImages[faceIndex], 10, 25, 20);
                 drawWrappedText(g,messages[countdown],charsPerLine,10,62, 18);
                 return;


             case 15:
                  g.setColor(255, 255, 255);
                  g.drawString("选择两个主角", 10, 5, 20);
                  g.drawString("按＃键切换人物", 10, 23, 20);
                  
                  if(allCleared==0){
                  g.drawString("按＊键出现隐藏", 10, 41, 20);
                  g.drawString("人物,此短信1元", 10, 59, 20);
                  }
                  // The three faces sit 33 pixels apart, at x 10, 43 and 76. A picked face is
                  // raised by its gunTimers value.
                  g.drawImage(faceImages[2], 10, 99-gunTimers[0]+5, 20);
                  g.drawImage(faceImages[1], 10+33, 99-gunTimers[1]+5, 20);
                  // While allCleared is 0, the third slot shows faceImages[3] instead of
                  // faceImages[0].
                  g.drawImage((allCleared==0)?faceImages[3]:faceImages[0], 76, 99-gunTimers[2]+5, 20);

                  // The cursor's x is 18+bulletType*33, so bulletType 0 to 2 follows the face
                  // columns.
                  g.drawRegion(backgroundImage2, 0, 0, 18, 11, 1, 2+8+bulletType*33+8, 136, 20);
                  //已选的主角图片上移
                  if(pickedValues[0]!=-1)
                	  gunTimers[pickedSlots[0]]=20;
                  if(pickedValues[1]!=-1)
                	  gunTimers[pickedSlots[1]]=20;  
                  
                  g.drawString("确定", 5, 142, 20);
                  // "取消" is shown only after at least one pick, meaning a value other than -1.
                  if(pickedValues[0]==-1&&pickedValues[1]==-1)
                      return;
                  g.drawString("取消", 128-charWidth*2-5, 142, 20);
                  return;
                  
             case 16://关卡结算
            	if(resultPhase==0){
            		 drawScene(g);
            		 drawEffects(g);
            		 //黑色方块逐渐变大直到遮住画面
            		 g.setColor(0, 0, 0);
            		 // An 8 by 9 grid at a 25-pixel pitch covers 200x225, more than the screen.
            		 // Squares that reach 30 pixels overlap and leave no gaps.
            		 for(int m=0;m<8;m++){
            				 for(int n=0;n<9;n++){
            				 g.fillRect(m*25, n*25, fadeWidth, fadeHeight);
            				 }
            		 }
            		 
            		 // Both sides grow 3 pixels per paint. The phase ends only when both reach 30;
            		 // starting from 0 that takes 10 paints.
            		 fadeHeight += 3;	fadeWidth += 3;
            		 if(fadeWidth < 30 && fadeHeight < 30)
            			return;
            		resultPhase+=1;
            		return;
            	}else if(resultPhase==1){
            		int special=0;
            		Object over = null;
            		g.setColor(255, 255, 255);
        			// The shown counts rise by one per paint toward the totals, and the rank
        			// appears only when both are reached.
        			if(spawnedShown < spawnTotal)
        				spawnedShown ++;
        			if(killsShown < killCount)
        				killsShown ++;
        			 
                	// The x position is measured from the final total, so the line does not shift
                	// while the number counts up.
                	g.drawString("本关出现敌人: "+spawnedShown,(128-font.stringWidth("本关出现敌人:"+spawnTotal))/2,60, 20);
                	g.drawString("本关击毁敌人: "+killsShown,(128-font.stringWidth("本关击毁敌人:"+killCount))/2,80, 20);
                	//按击毁比例评级
        			String rank;
        			// The kill ratio as a whole percentage, truncated. For example, 17 kills of 20
        			// gives 17000/20 = 850, times 100 = 85000, over 1000 = 85, which is rank S. A
        			// spawnTotal of 0 throws ArithmeticException here.
        			int rank_opt=(((killCount*1000/spawnTotal*100)/1000));
        			if(rank_opt>=85){
        				rank="S";
        			}else if(rank_opt>=70&&rank_opt<85){
        				rank="A";
        			}else if(rank_opt>=55&&rank_opt<70){
        				rank="B";
        			}else
        			rank="C";
        			if(spawnedShown >= spawnTotal && killsShown>= killCount){
                		drawOutlinedText(g, "本关评价: "+rank, (128-font.stringWidth("本关评价:"+rank))/2, 100, 0xc5, 0x71, 2, 255, 255, 255);
               
                       }
                      drawSpinner(g, (byte) 2);
                      return;
            			  
            
            	}
                 // A resultPhase of 2 or more leaves only the black background.
                 return;

            case 17:
                 g.setColor(255, 255, 255);
                  // One row per opened level, 16 pixels apart, starting at y 2.
                  for(byte i=1;i<=difficulty;i++){
                      g.drawString("第 "+i+" 关",(128)/2,2+16*(i-1),17);
                  }
                     
                 // The cursor's y is 1+(direction-1)*16, so direction counts from 1 to match the
                 // level rows.
                 g.drawRegion(backgroundImage2, 0, 0, 18, 11, 4, 17*2,1+(direction-1)*16, 20);  
                 g.drawString("确定", 5, 142, 20);
                 g.drawString("返回", 128-charWidth*2-5, 142, 20);
                 return;
              
             case 18: 
               g.setColor(0, 0, 255);
                  g.fillRect(14, 20, 100, 120);
                 g.setColor(0x27, 0xa7, 0x7a);
                 g.fillRect(16, 22, 95, 115);
                 g.setColor(0, 0, 0 );
                 // errorCode 0 shows the hidden-character notice and 2 the failure prompt. Any
                 // other value leaves the box empty with only the yes/no labels.
                 if(errorCode==0){
                         String err1="发送短信出现隐藏人物，更多信息请查看帮助。";
                         // The text wraps at 5 characters per line to fit the narrow inner box.
                         drawWrappedText(g, err1, 5, (128-5*charWidth)/2, 42, 18);
                 }else{
                	 if(errorCode==2){
                         String err2="发送短信失败。是否继续发送？";
                         drawWrappedText(g, err2, 5, (128-5*charWidth)/2, 42, 18);
                 }
                 }
                 g.setColor(255,255,255);//白色字
                 g.drawString("是", 2, 142, 20);
                 g.drawString("否", 128-font.stringWidth("否")-2, 142, 20);
                 return;
             case 19:
                 drawScene(g);
                 drawEffects(g);
                
                 String[]  phases = {"发送短信","继续进行游戏","更多信息","请查看帮助"};
                 String[]  msg1 = {"发送短信失败","是否重新发送"};
                 // Each line is centred using its own measured width, 18 pixels apart from y 44.
                 if(errorCode==0){
                 for(byte i=0;i<phases.length;i++){
                	 drawOutlinedText(g, phases[i],(128-font.stringWidth(phases[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                 }
                 }else if(errorCode==2){
                	 for(byte i=0;i<msg1.length;i++){
                         drawOutlinedText(g, msg1[i],(128-font.stringWidth(msg1[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                	 }
                 }
                 g.setColor(255,255,255);//白色字
                 g.drawString("是", 2, 142, 20);
                 g.drawString("否", 128-font.stringWidth("否")-2, 142, 20);
               
                 return;    
                 
             case 20:
            	 drawScene(g);
                 drawEffects(g);
                 
                 String[]  texts = {"发送短信","加满生命值","更多信息","请查看帮助"};
                 String[]  texts1 = {"发送短信失败","是否重新发送"};
                 if(errorCode==0){
                 for(byte i=0;i<texts.length;i++){
                	 drawOutlinedText(g, texts[i],(128-font.stringWidth(texts[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                 }
                 }else if(errorCode==2){
                	 for(byte i=0;i<texts1.length;i++){
                         drawOutlinedText(g, texts1[i],(128-font.stringWidth(texts1[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                	 }
                 }
                 g.setColor(255,255,255);
                 g.drawString("是", 2, 142, 20);
                 g.drawString("否", 128-font.stringWidth("否")-2, 142, 20);
                 
                 return;
                 
             case 21:
            	 drawScene(g);
                 drawEffects(g);
                 String[]  cue = {"发送短信","加满援助攻击","更多信息","请查看帮助"};
                 String[]  cue1 = {"发送短信失败","是否重新发送"};
                 if(errorCode==0){
                 for(byte i=0;i<cue.length;i++){
                	 drawOutlinedText(g, cue[i],(128-font.stringWidth(cue[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                 }
                 }else if(errorCode==2){
                	 for(byte i=0;i<cue1.length;i++){
                         drawOutlinedText(g, cue1[i],(128-font.stringWidth(cue1[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                	 }
                 }
                 g.setColor(255,255,255);
                 g.drawString("是", 2, 142, 20);
                 g.drawString("否", 128-font.stringWidth("否")-2, 142, 20);
                 return;
                 
                  
             case 22:
            	 drawScene(g);
                 drawEffects(g);
                 String[]  phrases = {"发送短信启动","无敌时间","更多信息","请查看帮助"};
                 String[]  phrases1 = {"发送短信失败","是否重新发送"};
                 if(errorCode==0){
                 for(byte i=0;i<phrases.length;i++){
                	 drawOutlinedText(g, phrases[i],(128-font.stringWidth(phrases[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                 }
                 }else if(errorCode==2){
                	 for(byte i=0;i<phrases1.length;i++){
                         drawOutlinedText(g, phrases1[i],(128-font.stringWidth(phrases1[i]))/2, 44+18*i, 0xc5, 0x71, 2, 255, 255, 255);
                	 }
                 }
                 g.setColor(255,255,255);
                 g.drawString("是", 2, 142, 20);
                 g.drawString("否", 128-font.stringWidth("否")-2, 142, 20);
                 return;  
         }
         
     }
}
