package Chatting.session;

import Chatting.Com.CryptoEngine;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesEcbCipher {
    private String zeroBlock = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0";
    private String aesKey = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER";

    // 자바 Cipher 객체
    private Cipher cipher = null;

    // 0이면 암호화 엔진 객체를, 그 외에는 자바 Cipher를 사용한다.
    private int flag = 0;

    // 자바 cipher가 사용할 키 값을 저장하고 있는 객체, CBC알고리즘에서는 IV(초기백터) 값을 지정하지만 ECB 모드에서는
    // 지정하지 않는다.
    private SecretKeySpec keySpec = null;

    // 암호화 엔진 객체
    private CryptoEngine ce;

    public AesEcbCipher() {
        this.flag = 0;
        if (this.flag == 0) // 암호화 엔진 사용시
        {
            if (ce != null)// 이미 있으면 패스
                return;
            ce = new CryptoEngine();
            // 32바이트 키와 16바이트 초기 벡터를 설정한다.
            ce.setKey(aesKey.getBytes(), zeroBlock.getBytes(), 32, 16);
        } else {// java cipher 사용시
            try {
                // 이미 생성이 되어있다면 리턴.
                if (this.keySpec != null)
                    return;

                // AESKey를 바이트 배열로 만들어서 AES용 SecretKeySpec 객체를 만든다.
                this.keySpec = new SecretKeySpec(this.aesKey.getBytes(), "AES");

                // AES/ECB/NoPadding 모드의 Cipher 인스턴스를 생성한다.
                this.cipher = Cipher.getInstance("AES/ECB/NoPadding");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 자동 채움
    public final byte[] encryptPadded(byte[] byteBlock, int i) {
        if (i < 0) {
            return null;
        }
        byte[] enByteBlock = null;

        try {
            int temp;
            if ((temp = i % 16) == 0) { // 16의 배수인지 확인.
                temp = 0;
            } else {
                temp = 16 - temp;
            }
            // 나머지 (자동 채움할 바이트).
            int len = i + temp; // 전체 길이. (입력 버퍼 + 자동채움)

            byte[] newByteBlock = null;
            // 채울 바이트가 있을경우만 빈 공간을 채움.
            if (temp > 0) {
                newByteBlock = new byte[temp];
                for (int iter = 0; iter < temp; iter++) {
                    newByteBlock[iter] = 48;
                }
            }

            // 입력 바이트 블록을 16의 배수로 동기화하기 위해 어레이 생성.
            byte[] enBlock = new byte[len];

            // 입력 바이트 붙여주기.
            System.arraycopy(byteBlock, 0, enBlock, 0, i);
            // 채울 바이트가 시작할 위치.
            int idx = i;
            // 채울 바이트('0')를 입력 바이트 뒤에 붙여주기.
            if (temp > 0)
                System.arraycopy(newByteBlock, 0, enBlock, idx, temp);

            // 암호화 엔진 사용시
            if (this.flag == 0) {
                enByteBlock = new byte[enBlock.length];
                ce.encrypt(enBlock, enByteBlock, enBlock.length, 0);
            }
            // 자바 cipher 사용시
            else {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                enByteBlock = cipher.doFinal(enBlock);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return enByteBlock;

    }

    // 복호화
    public final byte[] decryptBlock(byte[] encByteBlock) {
        byte[] byteBlock = null;

        try {
            // 암호화 엔진 사용일 경우.
            if (this.flag == 0) {
                byteBlock = new byte[encByteBlock.length];
                ce.decrypt(encByteBlock, byteBlock, encByteBlock.length, 0);
            }
            // java cipher 사용일 경우
            else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                byteBlock = cipher.doFinal(encByteBlock);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return byteBlock;
    }
}
